/*
 * Request envelope that wraps a list of Data payloads together with the client device, owner id,
 * request IP, phone and a timestamp. It mirrors ReuestObject but carries several payloads instead
 * of one and adds timeStamp.
 */
package pc.nuoyi.com.propertycommunity.entity;

import java.util.List;

/**
 * @Description Post提交listjson的参数
 */
public class ReuestListObject {
	/**
	 * The field has an m prefix, while its accessors are named getClientDevice and
	 * setClientDevice.
	 */
	private ClientDevice mClientDevice;
	private String proprietorid;
	private String requestIp;
	private String timeStamp;
	private String userPhone;
	private List<Data> data;
	public ClientDevice getClientDevice() {
		return mClientDevice;
	}
	public void setClientDevice(ClientDevice clientDevice) {
		mClientDevice = clientDevice;
	}
	public String getProprietorid() {
		return proprietorid;
	}
	public void setProprietorid(String proprietorid) {
		this.proprietorid = proprietorid;
	}
	public String getRequestIp() {
		return requestIp;
	}
	public void setRequestIp(String requestIp) {
		this.requestIp = requestIp;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getUserPhone() {
		return userPhone;
	}
	
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	/**
	 * Returns the stored list itself, which stays null until setData is called.
	 */
	public List<Data> getData() {
		return data;
	}
	public void setData(List<Data> data) {
		this.data = data;
	}




}
