/*
 * Message struct of nine fields, a long, three ints and five strings, each bound to a fixed tag
 * from 0 to 8. writeTo emits them in tag order and skips null strings, and readFrom decodes them
 * back by the same tags. equals and display cover all nine in that same order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GiftDesc extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.GiftDesc";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.GiftDesc";
    }

    public GiftDesc() {
        lGiftId = 0L;
        sName = "";
        iType = 0;
        iCost = 0;
        sCost = "";
        iAdd = 0;
        sDesc = "";
        sIcon = "";
        sFlashUrl = "";
    }

    /**
     * Parameters follow tag order 0 to 8. The default assignments above are overwritten, so every
     * field ends up holding exactly the argument given, including null strings.
     */
    public GiftDesc(long lgiftId, String sname, int itype, int icost, String scost, int iadd, String sdesc, String sicon, String sflashUrl) {
        lGiftId = 0L;
        sName = "";
        iType = 0;
        iCost = 0;
        sCost = "";
        iAdd = 0;
        sDesc = "";
        sIcon = "";
        sFlashUrl = "";
        lGiftId = lgiftId;
        sName = sname;
        iType = itype;
        iCost = icost;
        sCost = scost;
        iAdd = iadd;
        sDesc = sdesc;
        sIcon = sicon;
        sFlashUrl = sflashUrl;
    }

    /**
     * Compares all nine fields and stops at the first difference. Two instances with equal lGiftId
     * but a different sName are not equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        GiftDesc other = (GiftDesc) obj;
        return JceUtil.equals(lGiftId, other.lGiftId) && JceUtil.equals(sName, other.sName) && JceUtil.equals(iType, other.iType) && JceUtil.equals(iCost, other.iCost) && JceUtil.equals(sCost, other.sCost) && JceUtil.equals(iAdd, other.iAdd) && JceUtil.equals(sDesc, other.sDesc) && JceUtil.equals(sIcon, other.sIcon) && JceUtil.equals(sFlashUrl, other.sFlashUrl);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy via Object.clone. Every field is a primitive or an immutable String, so the
     * copy cannot be changed through the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = (GiftDesc) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * The ints and the long are always written, so an iCost of 0 still appears at tag 3. Strings
     * that are null are omitted, leaving their tags absent from the stream.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(lGiftId, 0);
        if (sName != null) {
            _os.write(sName, 1);
        }
        _os.write(iType, 2);
        _os.write(iCost, 3);
        if (sCost != null) {
            _os.write(sCost, 4);
        }
        _os.write(iAdd, 5);
        if (sDesc != null) {
            _os.write(sDesc, 6);
        }
        if (sIcon != null) {
            _os.write(sIcon, 7);
        }
        if (sFlashUrl != null) {
            _os.write(sFlashUrl, 8);
        }
    }

    /**
     * Each read names the same tag used in writeTo, and the numeric reads pass the field's current
     * value along with the tag.
     */
    public void readFrom(JceInputStream _is) {
        lGiftId = _is.read(lGiftId, 0, false);
        sName = _is.readString(1, false);
        iType = _is.read(iType, 2, false);
        iCost = _is.read(iCost, 3, false);
        sCost = _is.readString(4, false);
        iAdd = _is.read(iAdd, 5, false);
        sDesc = _is.readString(6, false);
        sIcon = _is.readString(7, false);
        sFlashUrl = _is.readString(8, false);
    }

    /**
     * Labels match the Java field names and appear in the same order as the tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lGiftId, "lGiftId");
        _ds.display(sName, "sName");
        _ds.display(iType, "iType");
        _ds.display(iCost, "iCost");
        _ds.display(sCost, "sCost");
        _ds.display(iAdd, "iAdd");
        _ds.display(sDesc, "sDesc");
        _ds.display(sIcon, "sIcon");
        _ds.display(sFlashUrl, "sFlashUrl");
    }

    public long lGiftId;
    public String sName;
    public int iType;
    public int iCost;
    public String sCost;
    public int iAdd;
    public String sDesc;
    public String sIcon;
    public String sFlashUrl;

}
