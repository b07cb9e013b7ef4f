/*
 * Receives WeChat login and share results and posts them on the default EventBus. A login posts
 * its error code and auth code. A share posts its target and a SUCCESS, CANCEL or FAIL result. The
 * activity hands its intent to the WeChat API and then finishes at once.
 */
package com.duowan.huakui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.duowan.huakui.HZLIVE.EShareSrc;
import com.duowan.huakui.event.ShareRspEvent;
import com.duowan.huakui.event.WeiXinMessageRspEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录/分享结果：登录结果发 WeiXinMessageRspEvent，分享结果发 ShareRspEvent（transaction 以 "friend" 开头为好友）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Response types other than auth and message sending post nothing.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WeiXinMessageRspEvent(resp.errCode, ((SendAuth.Resp) resp).code));
        } else if (resp instanceof SendMessageToWX.Resp) {
            // A transaction starting with "friend" counts as a share to a friend; a null or any
            // other transaction counts as the moments feed.
            EShareSrc src = resp.transaction != null && resp.transaction.startsWith("friend")
                    ? EShareSrc.ESHARESRC_WEIXINHAOYOU : EShareSrc.ESHARESRC_PENGYOUQUAN;
            // 0: 成功, -2: 用户取消
            ShareRspEvent.ResultCode code = resp.errCode == 0 ? ShareRspEvent.ResultCode.SUCCESS
                    : resp.errCode == -2 ? ShareRspEvent.ResultCode.CANCEL : ShareRspEvent.ResultCode.FAIL;
            EventBus.getDefault().post(new ShareRspEvent(src, code));
        }
    }
}
