/*
 * Builds a place string from the location client's last known location by joining country, city
 * and district.
 */
package pc.nuoyi.com.propertycommunity.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.apache.commons.lang.StringUtils;

/**
 * 百度定位：当前位置的国家、城市和区连成的字符串，如“中国北京市朝阳区”
 */
public class BaiduLocationUtil {

    public String getCity(Context context) {
        BDLocation location = new LocationClient(context.getApplicationContext()).getLastKnownLocation();
        // defaultString turns a missing part into an empty string, so a null city is simply left
        // out of the result.
        return StringUtils.defaultString(location.getCountry()) + StringUtils.defaultString(location.getCity())
                + StringUtils.defaultString(location.getDistrict());
    }
}
