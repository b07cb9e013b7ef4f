/*
 * The three outcomes that both WeiXin response events derive from their errCode.
 */
package com.duowan.huakui.event;

public enum  WeiXinRspCode {
    SUCCESS, FAIL, CANCEL
}
