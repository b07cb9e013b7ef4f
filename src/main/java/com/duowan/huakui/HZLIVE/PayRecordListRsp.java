/*
 * Returns a list of PayRecdDetail records plus a long lNextId, under tags 0 and 1. readFrom
 * decodes the list by handing the stream a one-element template list, then reads lNextId. writeTo
 * omits a null list but always writes lNextId.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PayRecordListRsp extends JceStruct implements Cloneable {
    /**
     * Template list with one empty PayRecdDetail that gives the decoder its element type. It is
     * built on the first readFrom and then shared by all instances.
     */
    static ArrayList<PayRecdDetail> cache_vPayRecordList;
    public ArrayList<PayRecdDetail> vPayRecordList = null;

    /**
     * Defaults to 0, which is also what readFrom leaves on a fresh instance when tag 1 is absent.
     */
    public long lNextId = 0;

    public String className() {
        return "HZLIVE.PayRecordListRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.PayRecordListRsp";
    }

    public PayRecordListRsp() {}

    public PayRecordListRsp(ArrayList<PayRecdDetail> vPayRecordList, long lNextId) {
        this.vPayRecordList = vPayRecordList;
        this.lNextId = lNextId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PayRecordListRsp t = (PayRecordListRsp) o;
        // Two responses are equal only when both the lists, compared through JceUtil, and lNextId
        // match.
        return JceUtil.equals(this.vPayRecordList, t.vPayRecordList) &&
        JceUtil.equals(this.lNextId, t.lNextId);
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
        if (this.vPayRecordList != null) {
            _os.write(this.vPayRecordList, 0);
        }
        _os.write(this.lNextId, 1);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_vPayRecordList == null) {
            cache_vPayRecordList = new ArrayList<PayRecdDetail>();
            // The single entry exists only to carry the element type; an empty template would give
            // the decoder nothing to copy.
            PayRecdDetail detail = new PayRecdDetail();
            cache_vPayRecordList.add(detail);
        }
        this.vPayRecordList = (ArrayList<PayRecdDetail>) _is.read(cache_vPayRecordList, 0, false);
        this.lNextId = _is.read(this.lNextId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vPayRecordList, "vPayRecordList");
        _ds.display(this.lNextId, "lNextId");
    }

}
