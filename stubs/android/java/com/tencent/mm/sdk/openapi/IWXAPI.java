// Stand-in for the WeChat SDK: the API handle made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);
    boolean sendReq(BaseReq req);
}
