/*
 * Carries a user's profile and identity-verification fields as public Strings with one setter
 * each; age and the community id are Strings too, so any number parsing falls to the code that
 * reads them.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * 个人信息与身份认证请求的数据
 */
public class Authentic implements Data {
	public String username;
	public String housenumber;
	public String gender;
	public String age;
	public String photoaddress;
	public String identity;
	public String identitycard;
	/**
	 * Id of the community the user currently belongs to, stored as text.
	 */
	public String currentcommunityid;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setHousenumber(String housenumber) {
		this.housenumber = housenumber;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setPhotoaddress(String photoaddress) {
		this.photoaddress = photoaddress;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIdentitycard(String identitycard) {
		this.identitycard = identitycard;
	}

	public void setCurrentcommunityid(String currentcommunityid) {
		this.currentcommunityid = currentcommunityid;
	}
}
