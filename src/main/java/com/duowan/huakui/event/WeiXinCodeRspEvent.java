/*
 * Immutable event holder that turns a raw errCode into a WeiXinRspCode once, at construction;
 * every value other than 0 and -2 becomes FAIL.
 */
package com.duowan.huakui.event;

public class WeiXinCodeRspEvent {

    public final WeiXinRspCode resultCode;

    public WeiXinCodeRspEvent(int errCode) {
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
