/*
 * Data holder for one gift animation: timing, priority, type, source URL, local path, checksum,
 * size and duration.
 */
package com.duowan.huakui.live.gift.giftanim;

public class GiftAnimInfo {
    public long startTime;
    public long elapsed = 0;
    public int priority;
    public int type;
    public String url;
    public String name;
    public String path;
    public String md5;
    public long size;

    public long duration;
}
