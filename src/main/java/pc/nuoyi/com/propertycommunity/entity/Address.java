/*
 * Holds one shipping address as public String fields, each also set through a matching setter;
 * every value, including the default flag, is kept as a String and none is checked.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * 收货地址请求的数据
 */
public class Address implements Data {
	public String id;
	public String consignee;
	public String phone;
	public String street;
	public String area;
	public String address;
	public String isdefault;

	public void setId(String id) {
		this.id = id;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
