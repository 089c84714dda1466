/*
 * Form data for a community application, kept in private String fields behind getter and setter
 * pairs; no setter validates or trims, so an empty or null value passes through unchanged to
 * whoever reads it.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * @Description 申请开通小区时填写的资料
 */
public class DataFill implements Data {
	private String communityname;//小区名称
	private String propertyname;//物业公司名称
	private String username;//联系人姓名
	private String phone;//联系电话
	private String housenumber;//楼栋号

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getPropertyname() {
		return propertyname;
	}

	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHousenumber() {
		return housenumber;
	}

	public void setHousenumber(String housenumber) {
		this.housenumber = housenumber;
	}
}
