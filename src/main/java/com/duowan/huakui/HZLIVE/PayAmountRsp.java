/*
 * Wraps a list of AmountItem records as the single tagged field 0. readFrom decodes the list using
 * a one-element template list, writeTo writes it only when it is non-null, and equals compares the
 * lists through JceUtil.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PayAmountRsp extends JceStruct implements Cloneable {
    /**
     * Template list holding one empty AmountItem, which tells the stream the type of each decoded
     * entry. It is built on the first readFrom and shared by all instances.
     */
    static ArrayList<AmountItem> cache_vAmountItem;
    public ArrayList<AmountItem> vAmountItem = null;

    public String className() {
        return "HZLIVE.PayAmountRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayAmountRsp";
    }

    public PayAmountRsp() {}

    public PayAmountRsp(ArrayList<AmountItem> vAmountItem) {
        this.vAmountItem = vAmountItem;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayAmountRsp t = (PayAmountRsp) o;
        return JceUtil.equals(this.vAmountItem, t.vAmountItem);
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
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing, so a reader finds tag 0 absent. This differs from an empty
        // list, which is still written.
        if (this.vAmountItem != null) {
            _os.write(this.vAmountItem, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_vAmountItem == null) {
            // The template gets one element before it is passed to read, because the decoder takes
            // the element type from that entry.
            cache_vAmountItem = new ArrayList<AmountItem>();
            AmountItem item = new AmountItem();
            cache_vAmountItem.add(item);
        }
        this.vAmountItem = (ArrayList<AmountItem>) _is.read(cache_vAmountItem, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vAmountItem, "vAmountItem");
    }

}
