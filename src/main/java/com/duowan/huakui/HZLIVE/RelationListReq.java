/*
 * Request body with a UserId, an int type, an int count and a long lLastId, encoded in JCE under
 * tags 0 to 3 in declaration order. writeTo and readFrom must keep the same tag for each field,
 * since the tag, not the position, identifies a field on the wire. Only tId can be skipped when
 * null. readFrom decodes tId through a static UserId template that is built on first use and
 * shared by all instances.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RelationListReq extends JceStruct implements Cloneable {
    /**
     * Decoding template for tag 0, created lazily on the first readFrom.
     */
    static UserId cache_tId;
    public UserId tId = null;
    public int iType = 0;
    public int iCount = 0;
    public long lLastId = 0;

    public String className() {
        return "HZLIVE.RelationListReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.RelationListReq";
    }

    public RelationListReq() {
    }

    public RelationListReq(UserId tId, int iType, int iCount, long lLastId) {
        this.tId = tId;
        this.iType = iType;
        this.iCount = iCount;
        this.lLastId = lLastId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        RelationListReq relationlistreq = (RelationListReq) obj;
        // All four fields must match; two requests differing only in iCount are unequal.
        if (JceUtil.equals(this.tId, relationlistreq.tId) && JceUtil.equals(this.iType, relationlistreq.iType) && JceUtil.equals(this.iCount, relationlistreq.iCount) && JceUtil.equals(this.lLastId, relationlistreq.lLastId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        try {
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
            obj = (RelationListReq) super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Example: a request with tId null, iType 1, iCount 20 and lLastId 0 writes tags 1, 2 and
        // 3 only, and writeTo calls write for the int and long fields even when they are 0.
        if (this.tId != null) {
            jceoutputstream.write(this.tId, 0);
        }
        jceoutputstream.write(this.iType, 1);
        jceoutputstream.write(this.iCount, 2);
        jceoutputstream.write(this.lLastId, 3);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceinputstream.read(cache_tId, 0, false);
        // Each primitive read passes the field's current value as the fallback, so absent tags
        // leave iType, iCount and lLastId at their prior values.
        this.iType = jceinputstream.read(this.iType, 1, false);
        this.iCount = jceinputstream.read(this.iCount, 2, false);
        this.lLastId = jceinputstream.read(this.lLastId, 3, false);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.tId, "tId");
        jcedisplayer.display(this.iType, "iType");
        jcedisplayer.display(this.iCount, "iCount");
        jcedisplayer.display(this.lLastId, "lLastId");
    }

}
