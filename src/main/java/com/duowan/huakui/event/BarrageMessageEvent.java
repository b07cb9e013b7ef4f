/*
 * Carries a barrage message and a boolean flag; BarrageAdapter posts one with flag true when a
 * sender name is clicked.
 */
package com.duowan.huakui.event;

import com.duowan.huakui.entity.LiveBarrageMessage;

public class BarrageMessageEvent {

    public LiveBarrageMessage barrageMessage;
    public boolean flag;

    public BarrageMessageEvent(LiveBarrageMessage message, boolean flag) {
        this.barrageMessage = message;
        this.flag = flag;
    }
}
