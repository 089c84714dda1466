/*
 * Holds a verification code and the phone number it belongs to, as public String fields.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * 验证码请求的数据：验证码、手机号
 */
public class SecurityCode implements Data {
	public String securityCode;
	public String phone;

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
