/*
 * Plain event holder that pairs an MsgGiftType with a boolean flag; both fields are public and
 * mutable.
 */
package com.duowan.huakui.event;

import com.duowan.huakui.HZLIVE.MsgGiftType;

public class GiftTypeEvent {

    public MsgGiftType giftType;
    public boolean flag;

    public GiftTypeEvent(MsgGiftType giftType, boolean flag) {
        this.giftType = giftType;
        this.flag = flag;
    }
}
