/*
 * Serializable bundle of one gift page's id, its gift list and the receiving user id.
 */
package com.duowan.huakui.live.gift;

import com.duowan.huakui.entity.LiveGiftDesc;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveGiftPanelParam implements Serializable{
    public long panelId;
    public ArrayList<LiveGiftDesc> gifts;
    public long receiveUid;
}
