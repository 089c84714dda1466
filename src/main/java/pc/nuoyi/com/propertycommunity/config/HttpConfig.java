/*
 * Holds the constants the client uses to reach its backend: two base addresses, a switch between
 * them, the login success code, local download folders and relative endpoint paths. Each path
 * names a servlet ending in .do and picks the operation with its act query parameter, so several
 * constants share one servlet and differ only in act. The weather endpoint is a full address
 * rather than a relative path. The SERVICE and WEATHER addresses are read once, when the class
 * loads, so changing those system properties later has no effect.
 */
package pc.nuoyi.com.propertycommunity.config;

/**
 * 接口地址
 */
public class HttpConfig {

	/**
	 * This is a compile-time constant, so code that branches on it is fixed at build time. It is
	 * separate from state, which can change at run time.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Base address named for the DEBUG state. Unlike SERVICE, it cannot be overridden through a
	 * system property.
	 */
	public static final String DEBUG_SERVICE = "http://203.0.113.11:8081/smartcommunity";

    /** 服务器地址，可由系统属性 propertycommunity.service 指定（测试与启动时指向本机） */
    public static final String SERVICE = System.getProperty("propertycommunity.service", "http://203.0.113.10:8080");


	/**
	 * Starts as SERVICE. Since the field is public, static and not final, any code can switch it,
	 * and later reads in the process see the new value.
	 */
	public static State state = State.SERVICE;


	/**
	 * Has exactly two values, named after the two base-address constants above.
	 */
	public enum State {DEBUG, SERVICE}


	/**
	 * 接口返回参数
	 */
	public static final String RESUlTCODE_SUCCESS = "1";//登陆成功

	/**
	 * A relative folder name with no leading slash, so it has to be resolved against some root
	 * directory before use.
	 */
	public static final String DOWNLOAD_DIR = "propertycommunity";

	/**
	 * Built when the class loads: DOWNLOAD_DIR plus "/photodownload" gives
	 * "propertycommunity/photodownload", so renaming DOWNLOAD_DIR moves this folder too.
	 */
	public static final String DOWNLOAD_PHOTO = DOWNLOAD_DIR + "/photodownload";

	/**
	 * Endpoint paths start with a slash and carry no host, so each is appended to a base address.
	 * The act value after the question mark selects the server operation.
	 */
	public static final String CHANGE_AVATAR = "/clientuser.do?act=updateProprietorPhoto";//修改用户头像

	public static final String GET_VERIFICATION_CODE = "/clientlogin.do?act=getSecurityCode";//获取验证码

	public static final String CHECK_VERIFICATION_CODE = "/clientlogin.do?act=checkSecurityCode";//验证验证码

	public static final String SEEK_ASSIGN = "/clientlogin.do?act=getTheCommunity";//根据小区ID获取小区信息

	public static final String SUBMITTED_COMMUNITY_FIRST = "/clientlogin.do?act=saveFirstPerson";//提交业主信息地址

	public static final String IMPROVE_PERSONAL_INFORMATION = "/clientuser.do?act=updateProprietorByID";//完善个人信息地址

	public static final String GET_ALL_CELLS = "/clientlogin.do?act=getCommunity";//获取所有小区

	public static final String VERIFICATION_NEW_NUMBER = "/clientuser.do?act=updateProprietorPhone";//验证新手机号

	public static final String VERIFY_CODE_NEW_PHONE_NUMBER = "/clientuser.do?act=getNewPhoneSecurityCode";//获取新手机验证码

	public static final String GET_MY_COMMUNITYS = "/clientuser.do?act=getMyCommunitys";//获取我的小区数据

	public static final String DEL_COMMUNITY_BY_ID = "/clientuser.do?act=delCommunityByID";//删除小区

	public static final String SUBMITTED_TO_OWNER = "/clientuser.do?act=authenticationProprietor";//提交认证我要做业主

	public static final String GET_MY_FEERECORD = "/clientuser.do?act=getMyFeeRecord";//获取我的账单

	public static final String GET_MY_FIX_RECORD = "/clientuser.do?act=getMyFixRecord";//我的报修记录

	public static final String SUBMIT_MAINTAIN = "/clientuser.do?act=communityFix";//提交维修信息

	public static final String GET_MY_ADV = "/clientadv.do?act=getMyAdv";//我的反馈建议

	/**
	 * Sending feedback goes through clientuser.do, while reading it back (GET_MY_ADV) goes through
	 * clientadv.do.
	 */
	public static final String  FEEDBACK= "/clientuser.do?act=proprietorFeedBack";//我要反馈建议

	public static final String GET_HOME_ADV = "/clientadv.do?act=getHomeAdv";//首页轮播

	public static final String OBTAIN_USER_INFORMATION  = "/clientnotify.do?act=getClientNotify";//获取用户信息

	public static final String MESSAGE_TYPE  = "/clientnotify.do?act=notifyIndex";//消息类型

	public static final String MESSAGE_STATUS  = "/clientnotify.do?act=notifyHomeIndex";//消息状态

	public static final String OBTAIN_NEWS_INFORMATION  = "/clientnotify.do?act=getNotifyByID";//获取消息信息

	public static final String SAVE_PROPERTY_FEERECORD  = "/clientuser.do?act=savePropertyFeeRecord";//保存账单

	public static final String WXPAY = "/clientuser.do?act=propertyFeeWeiXinOrder";//微信支付

	public static final String LIST_OF_APPROXIMATELY = "/clientparty.do?act=getMyPartyList";//附近活动列表

	public static final String SAVE_ABOUT_BUREAU_INFORMATION = "/clientparty.do?act=saveCommunityParty";//创建活动保存
	
	public static final String TAKE_PART_BUREAU_ACTIVITY = "/clientparty.do?act=joinTheParty";//参加活动

	public static final String TOP_ACTIVITIES = "/clientparty.do?act=partyToTop";//置顶活动

    public static final String DELETE_USER_RECEIVING_ADDRESS = "/clientuser.do?act=deleteMyAddress";//删除收件人地址

	public static final String OBTAIN_USER_RECEIVING_ADDRESS = "/clientuser.do?act=getMyAddress";//获取收件人地址

	public static final String UPDATE_USER_RECEIVING_ADDRESS = "/clientuser.do?act=updateMyAddress";//更新收件人地址

	public static final String GET_ENVIRONMENTAL = "/clientgift.do?act=saveWeekGift";//环保认领

	/**
	 * Act values are matched as literal text, so getMyWeekGify must be kept exactly as written. It
	 * reads from the same clientgift.do servlet that GET_ENVIRONMENTAL writes to.
	 */
	public static final String QUERY_WHETHER_GET = "/clientgift.do?act=getMyWeekGify";//查询环保信息

	public static  final String  LIST_OF_GOODS =  "/clienthappyshop.do?act=myShopGoodsList";//我购买的列表

	public static final String LATEST_ANNOUNCEMENT = "/clienthappyshop.do?act=getShopGoodsPublishList";//最新公告

	public static final String OBTAIN_DOLLAR_PURCHASE_GOODS = "/clienthappyshop.do?act=getGoodsDetail";//获取美元购物物品详情

	public static final String POPULAR_COMMODITY = "/clienthappyshop.do?act=getShopGoodsHotList";//人气商品列表

	public static final String  DETAILED_INFORMATION_PURCHASE_DOLLAR = "/clienthappyshop.do?act=getTheJoinInDetail";//美元购物参加详情

    /** 天气接口，可由系统属性 propertycommunity.weather 指定 */
    public static final String WEATHER = System.getProperty("propertycommunity.weather", "http://wthrcdn.etouch.cn/WeatherApi?city=");

}
