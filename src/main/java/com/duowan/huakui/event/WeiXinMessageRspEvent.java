/*
 * Immutable event holder that keeps the given message text and a WeiXinRspCode derived from
 * errCode: 0 maps to SUCCESS, -2 to CANCEL, and any other value, such as -1, to FAIL.
 */
package com.duowan.huakui.event;

/**
 * 微信分享事件返回
 */
public class WeiXinMessageRspEvent {

    public final String message;
    public final WeiXinRspCode resultCode;

    public WeiXinMessageRspEvent(int errCode, String message) {
        this.message = message;
        // 0: 成功, -2: 用户取消
        if (errCode == 0) {
            resultCode = WeiXinRspCode.SUCCESS;
        } else if (errCode == -2) {
            resultCode = WeiXinRspCode.CANCEL;
        } else {
            resultCode = WeiXinRspCode.FAIL;
        }
    }
}
