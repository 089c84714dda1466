/*
 * Reads the logged-in user's profile from the "userinfo" preference store through
 * PreferencesUtils, one fixed key per getter, and turns a never-saved value into an empty string.
 */
package pc.nuoyi.com.propertycommunity.entity;

import android.content.Context;

import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;

/**
 * 当前登录用户的资料：读取登录时存入的偏好设置，未保存的项为空串
 */
public class UserInfo {

    private final Context context;

    public UserInfo(Context context) {
        this.context = context;
    }

    /**
     * getSharePreStr gives null for a missing key; mapping it to "" lets callers set text or
     * concatenate without null checks.
     */
    private String get(String key) {
        String value = PreferencesUtils.getSharePreStr(context, key);
        return value == null ? "" : value;
    }

    public String getPhone() {
        return get("userphone");
    }

    public String getProprietorid() {
        return get("proprietorid");
    }

    public String getNickname() {
        return get("nickname");
    }

    public String getAge() {
        return get("age");
    }

    public String getGender() {
        return get("gender");
    }

    public String getHousenumber() {
        return get("housenumber");
    }

    public String getPhotoaddress() {
        return get("photoaddress");
    }
}
