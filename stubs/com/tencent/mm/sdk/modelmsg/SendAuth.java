// Stand-in for the WeChat open SDK's login (auth) request and response.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // Keys differ from the WeChat SDK's "_wxapi_sendauth_resp_" ones; only this stub's
            // fromBundle reads them.
            bundle.putString("wx.code", code);
            bundle.putString("wx.state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("wx.code");
            state = bundle.getString("wx.state");
        }
    }
}
