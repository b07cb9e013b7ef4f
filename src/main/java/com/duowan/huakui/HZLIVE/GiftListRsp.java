/*
 * Response struct holding a list of GiftDesc entries under tag 0 and one RoomGiftExt under tag 1.
 * readFrom lazily builds two static prototypes, a one-element GiftDesc list and a RoomGiftExt, and
 * hands them to the stream to decode both tags. writeTo omits whichever field is null.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GiftListRsp extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.GiftListRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.GiftListRsp";
    }

    public GiftListRsp() {
        vGiftDesc = null;
        tRoomGiftExt = null;
    }

    /**
     * Stores the list reference given, so the caller and this response share the same ArrayList.
     */
    public GiftListRsp(ArrayList<GiftDesc> vgiftDesc, RoomGiftExt troomGiftExt) {
        vGiftDesc = null;
        tRoomGiftExt = null;
        vGiftDesc = vgiftDesc;
        tRoomGiftExt = troomGiftExt;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GiftListRsp other = (GiftListRsp) obj;
        return JceUtil.equals(vGiftDesc, other.vGiftDesc) && JceUtil.equals(tRoomGiftExt, other.tRoomGiftExt);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = (GiftListRsp) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (vGiftDesc != null) {
            _os.write(vGiftDesc, 0);
        }
        if (tRoomGiftExt != null) {
            _os.write(tRoomGiftExt, 1);
        }
    }

    /**
     * The list holds a single GiftDesc because generic type arguments are erased at run time. That
     * element gives the stream an instance of the entry type to decode each element with.
     */
    static ArrayList<GiftDesc> cache_vGiftDesc;
    static RoomGiftExt cache_tRoomGiftExt;


    public void readFrom(JceInputStream _is) {
        if (cache_vGiftDesc == null) {
            cache_vGiftDesc = new ArrayList<GiftDesc>();
            GiftDesc desc = new GiftDesc();
            cache_vGiftDesc.add(desc);
        }
        vGiftDesc = (ArrayList<GiftDesc>) _is.read(cache_vGiftDesc, 0, false);
        // This prototype is created only when first needed, after the list one, and is reused by
        // every later read of any GiftListRsp.
        if (cache_tRoomGiftExt == null) {
            cache_tRoomGiftExt = new RoomGiftExt();
        }
        tRoomGiftExt = (RoomGiftExt) _is.read(cache_tRoomGiftExt, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vGiftDesc, "vGiftDesc");
        _ds.display(tRoomGiftExt, "tRoomGiftExt");
    }

    public ArrayList<GiftDesc> vGiftDesc;
    public RoomGiftExt tRoomGiftExt;

}
