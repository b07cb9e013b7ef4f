/*
 * Returned by GiftAnimDownloader.parseZip and read by the drawing thread, which closes
 * finalZipfile when done.
 */
package com.duowan.huakui.live.gift.giftanim;

import java.util.ArrayList;
import java.util.zip.ZipFile;

/**
 * 礼物动画压缩包内容：帧文件名（播放顺序）与每帧间隔，finalZipfile 由持有者关闭
 */
public class GiftAnimZipEntity {
    public long duration;
    public ArrayList<String> keys;
    public ZipFile finalZipfile;
    public int spaceTime;
}
