/*
 * A single flat holder with public fields for every key the app reads from server JSON replies,
 * grouped by screen: notices, addresses, communities, shop flags, bills, menu items and shipping
 * addresses. Because it implements Data, the same object can also be sent as the data payload of a
 * request wrapper. Every field is optional. Unset String fields stay null and unset int fields
 * stay 0.
 */
package pc.nuoyi.com.propertycommunity.bean;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.entity.Data;

/**
 * @Description 用于解析json格式的父类
 * @Use 将解析json中所有的字段都拿来用，也不用写那么多类。
 */
public class DataBean implements Data{
	public String id;
	/**
	 * This is an int, so a missing value reads as 0 rather than null, unlike the String fields
	 * around it.
	 */
	public int del;
	public String proprietorid;
	public String username;
	public String phone;
	public String title;
	public String content;
	public String icon;
	public String notifytype;
	public String targetblank;
	public String advname;//广告名称
	public String advicecontent;
	public String path;
	public String limitSize;
	public String savedate;
	public String isread;
	public String notifyverify;
	
	/*我的地址*/
	public String address;
	public String housenumber;
	public String consignee;
	public String ordernumber;
	public String isGuest;
	public String currentcommunityid;
	
	/*我的家圆*/
	public String communityname;
	public String communitygift;//是否有礼品周品
	public String communitygiftverify;//周品是否审核通过
	public String identity;
	public String communityID;
	
	/*安居商城信息*/
	public String communityservice;
	public String communityhelp;
	public String happyshop;
	public String communityparty;
	public String identitycard;
	public String communityserviceverify;
	public String communityhelpverify;
	public String happyshopverify;
	public String communitypartyverify;
	
	public String endyear;
	public String startyear;
	
	/*图片上传*/
	public String photoaddress;
	
	/*个人信息*/
	public String nickname;
	public String age;
	public String gender;
	
	/*账单*/
	public String amount;
	public String gettype;
	
	public String notify;//,通知内容
	public String month;
	public String area;
	public String money;
	public String securityCode;
	
	/**
	 * Starts as an empty ArrayList, so readers get no rows rather than null unless the public
	 * field is reassigned.
	 */
	public List<DataRecord> mList=new ArrayList<DataRecord>();
	
	//消息列表项项
	public String messagenotifytitle;
	/**
	 * Holds a number, unlike the String icon field above, and defaults to 0 when never set.
	 */
	public int messagenotifyicon;
	
	//服务中心
	public String memutitle;
	public int memuicon;
	
	/*邻里公告  安居商城*/
	public String libangcontent;
	public int libangicon;
	
	//收货地址
	public String firstperson;
	public String province;
	public String street;
	
}
