/*
 * Holds the current live room's id, title and anchor profile in one shared instance, with every
 * accessor synchronized on it. setRoom fills the fields, clearRoom resets them and the getters
 * read them.
 */
package com.duowan.huakui.live;

import com.duowan.huakui.HZLIVE.UserProfile;

/**
 * 当前聊天室一些信息
 */
public class LiveRoomState {
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static LiveRoomState instance = new LiveRoomState();

    private UserProfile anchorProfile;
    private String roomTitle;
    /**
     * Reads 0 until the first setRoom call, and -1 after clearRoom.
     */
    private int roomId;

    private LiveRoomState() {
    }

    public static LiveRoomState getInstance() {
        return instance;
    }

    public synchronized void setRoom(int roomId, String roomTitle, UserProfile anchorProfile) {
        this.roomId = roomId;
        this.roomTitle = roomTitle;
        this.anchorProfile = anchorProfile;
    }

    public synchronized void clearRoom() {
        this.roomId = -1;
        this.roomTitle = null;
        this.anchorProfile = null;
    }

    /**
     * Gives -1 when there is no anchor profile or it has no tUserBase, for example after
     * clearRoom.
     */
    public synchronized long getAnchorUid() {
        return (anchorProfile == null || anchorProfile.tUserBase == null) ? -1 : anchorProfile.tUserBase.uid;
    }

    public synchronized int getRoomId() {
        return this.roomId;
    }

    public synchronized String getRoomTitle() {
        return this.roomTitle;
    }
}
