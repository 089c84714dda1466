/*
 * Holds a community name in a public field with a setter.
 */
package pc.nuoyi.com.propertycommunity.entity;

/**
 * 小区信息
 */
public class Quarters {
	public String communityname;

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
}
