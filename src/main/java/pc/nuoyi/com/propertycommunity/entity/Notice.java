/*
 * Query parameters for notices as public Strings; limitsize is a String, so the count is not
 * checked as a number here.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * @Description 通知请求的数据：通知ID、查询条数、通知类型
 */
public class Notice implements Data {
	public String id;
	public String limitsize;
	public String notifytype;

	public void setId(String id) {
		this.id = id;
	}

	public void setLimitsize(String limitsize) {
		this.limitsize = limitsize;
	}

	public void setNotifytype(String notifytype) {
		this.notifytype = notifytype;
	}
}
