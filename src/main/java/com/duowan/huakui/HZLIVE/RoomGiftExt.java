/*
 * Wraps one list of GiftBatchItem entries under JCE tag 0, with encode, decode and display. There
 * is no primitive field, so when vItem is null writeTo emits nothing at all. Decoding uses a
 * one-element template list kept in a static field, built on the first readFrom and shared by all
 * instances.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RoomGiftExt extends JceStruct implements Cloneable {
    /**
     * The single GiftBatchItem inside tells the stream which type to create for each element it
     * decodes.
     */
    static ArrayList<GiftBatchItem> cache_vItem;
    public ArrayList<GiftBatchItem> vItem = null;

    public String className() {
        return "HZLIVE.RoomGiftExt";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.RoomGiftExt";
    }

    public RoomGiftExt() {
    }

    public RoomGiftExt(ArrayList<GiftBatchItem> vItem) {
        this.vItem = vItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        RoomGiftExt roomgiftext = (RoomGiftExt) obj;
        // Two instances are equal only when their lists match through JceUtil.equals.
        if (JceUtil.equals(this.vItem, roomgiftext.vItem)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        try {
            // Prints a stack trace and returns 0 on every call, so all instances share one hash
            // value.
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = (RoomGiftExt) super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.vItem != null) {
            jceoutputstream.write(this.vItem, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        if (cache_vItem == null) {
            cache_vItem = new ArrayList<GiftBatchItem>();
            GiftBatchItem item = new GiftBatchItem();
            cache_vItem.add(item);
        }
        // Unchecked cast of the list the stream builds from the template for tag 0.
        this.vItem = (ArrayList<GiftBatchItem>) jceinputstream.read(cache_vItem, 0, false);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.vItem, "vItem");
    }

}
