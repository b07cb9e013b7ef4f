/*
 * Immutable event holder for a share result: the EShareSrc it came from and a SUCCESS, FAIL or
 * CANCEL ResultCode.
 */
package com.duowan.huakui.event;

import com.duowan.huakui.HZLIVE.EShareSrc;

public class ShareRspEvent {

    public final EShareSrc src;

    public enum ResultCode{SUCCESS, FAIL, CANCEL}

    public final ResultCode resultCode;

    public ShareRspEvent(EShareSrc src, ResultCode resultCode) {
        this.src = src;
        this.resultCode = resultCode;
    }
}
