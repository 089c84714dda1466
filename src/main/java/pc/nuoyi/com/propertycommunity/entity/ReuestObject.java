/*
 * Request envelope around a single Data payload, with the client device, owner id, request IP and
 * phone. Unlike ReuestListObject, it has no timestamp.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * @Description Post提交json的参数
 */
public class ReuestObject {
	private ClientDevice clientDevice;
	private String proprietorid;
	private String requestIp;
	private String userPhone;
	/**
	 * Typed as the Data interface, so any implementation, such as Feedback, Bureau or DataBean,
	 * can be placed here.
	 */
	private Data data;
	public ClientDevice getClientDevice() {
		return clientDevice;
	}
	public void setClientDevice(ClientDevice clientDevice) {
		this.clientDevice = clientDevice;
	}
	
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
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
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
	
	
}
