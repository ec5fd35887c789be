// Plain stand-in of the WeChat SDK: WeChat is not available. Requests are not sent; a sign-in request
// is answered as cancelled (non-zero errCode) to the handler given to handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req && handler != null) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = -1;
                    handler.onResp(resp);
                }
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
                handler = eventHandler;
                return false;
            }
        };
    }
}
