/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast.
 */
package pc.nuoyi.com.propertycommunity.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册APPID到微信
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The API is created with a null app ID, so the ID reaches the SDK only through
        // registerApp on the next line.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
