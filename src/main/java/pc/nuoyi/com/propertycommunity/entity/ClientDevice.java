/*
 * Plain holder for the client device's API level, OS version and screen resolution, all stored as
 * Strings.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * @Description 请求中附带的客户端设备信息
 */
public class ClientDevice {
	public String api;
	public String osVersion;
	public String resolution;

	public void setApi(String api) {
		this.api = api;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
}
