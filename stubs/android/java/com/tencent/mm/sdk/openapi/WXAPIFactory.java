// Stand-in for the WeChat SDK, as a billing stand-in: registerApp succeeds and sendReq accepts any
// request and returns true, but no payment is ever made: no response or callback is ever sent, so an
// order paid through it stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return true; }

            @Override public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "request accepted, no payment is made: " + (req == null ? null : req.getClass().getSimpleName()));
                return true;
            }
        };
    }
}
