/*
 * Carries a list of TradeRecdDetail records plus a long, under JCE tags 0 and 1. readFrom decodes
 * the list against a static template list holding one empty TradeRecdDetail, which gives the
 * stream the element type. The list is held by reference through both the constructor and clone,
 * so copies share it.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TradeRecdListRsp extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.TradeRecdListRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.TradeRecdListRsp";
    }

    /**
     * With a null list, the default response writes only tag 1.
     */
    public TradeRecdListRsp() {
        this.vTradeRecordList = null;
        this.lNextId = 0;
    }

    /**
     * The list passed in is kept as is, not copied.
     */
    public TradeRecdListRsp(ArrayList<TradeRecdDetail> vTradeRecordList, long lNextId) {
        this.vTradeRecordList = vTradeRecordList;
        this.lNextId = lNextId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        TradeRecdListRsp other = (TradeRecdListRsp) o;
        return (JceUtil.equals(this.vTradeRecordList, other.vTradeRecordList) && JceUtil.equals(this.lNextId, other.lNextId));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public ArrayList<TradeRecdDetail> vTradeRecordList;
    public long lNextId;

    public void writeTo(JceOutputStream _os) {
        if (null != this.vTradeRecordList) {
            _os.write(this.vTradeRecordList, 0);
        }
        _os.write(this.lNextId, 1);
    }

    /**
     * Built once, on the first readFrom, and shared by all instances.
     */
    static ArrayList<TradeRecdDetail> cache_vTradeRecordList;

    public void readFrom(JceInputStream _is) {
        // The single TradeRecdDetail inside gives the stream an element type to decode the list's
        // entries against.
        if (null == cache_vTradeRecordList) {
            cache_vTradeRecordList = new ArrayList<TradeRecdDetail>();
            TradeRecdDetail detail = new TradeRecdDetail();
            cache_vTradeRecordList.add(detail);
        }
        // The unchecked cast relies on the stream returning a list of the template's type. Tag 0
        // is optional.
        this.vTradeRecordList = (ArrayList<TradeRecdDetail>) _is.read(cache_vTradeRecordList, 0, false);
        this.lNextId = _is.read(this.lNextId, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vTradeRecordList, "vTradeRecordList");
        _ds.display(this.lNextId, "lNextId");
    }
}
