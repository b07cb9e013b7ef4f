/*
 * Plain event holder that pairs a LiveGiftDesc with a boolean flag; both fields are public and
 * mutable.
 */
package com.duowan.huakui.event;

import com.duowan.huakui.entity.LiveGiftDesc;

public class GiftDescEvent {

    public LiveGiftDesc giftDesc;
    public boolean flag;

    public GiftDescEvent(LiveGiftDesc giftDesc, boolean flag) {
        this.giftDesc = giftDesc;
        this.flag = flag;
    }
}
