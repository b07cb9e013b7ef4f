/*
 * Receives a WeChat pay result, posts its error code as a WeiXinCodeRspEvent on the default
 * EventBus, and then finishes.
 */
package com.duowan.huakui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.duowan.huakui.event.WeiXinCodeRspEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果，以 WeiXinCodeRspEvent 发出
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Posts every response type the same way, carrying only errCode.
        EventBus.getDefault().post(new WeiXinCodeRspEvent(resp.errCode));
    }
}
