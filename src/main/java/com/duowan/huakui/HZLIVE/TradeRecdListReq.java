/*
 * Carries a request made of a UserId and three numbers, written under JCE tags 0 to 3 by writeTo
 * and read back by readFrom, which must use the same tags. The UserId is nested, so writing and
 * reading it hands off to UserId's own tagged encoding. A shared static UserId serves as the
 * template for the type that tag 0 holds.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class TradeRecdListReq extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.TradeRecdListReq";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.TradeRecdListReq";
    }

    /**
     * Defaults are -1, 3 and 1 for the three numbers. tId stays null, so a default request omits
     * tag 0 when written.
     */
    public TradeRecdListReq() {
        this.tId = null;
        this.lBeginId = -1;
        this.iTradeType = 3;
        this.iAccType = 1;
    }

    /**
     * The UserId is stored by reference, not copied, so later changes to it show in this request.
     */
    public TradeRecdListReq(UserId tId, long lBeginId, int iTradeType, int iAccType) {
        this.tId = tId;
        this.lBeginId = lBeginId;
        this.iTradeType = iTradeType;
        this.iAccType = iAccType;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        TradeRecdListReq other = (TradeRecdListReq) o;
        return (JceUtil.equals(this.tId, other.tId) && JceUtil.equals(this.lBeginId, other.lBeginId) && JceUtil.equals(this.iTradeType, other.iTradeType) && JceUtil.equals(this.iAccType, other.iAccType));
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

    public UserId tId;
    public long lBeginId;
    public int iTradeType;
    public int iAccType;

    /**
     * Only tId may be skipped, and only when it is null; the three numbers always go out.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lBeginId, 1);
        _os.write(this.iTradeType, 2);
        _os.write(this.iAccType, 3);
    }

    /**
     * Created lazily on the first readFrom and then shared by every instance of the class as the
     * template for decoding tag 0.
     */
    static UserId cache_tId;

    /**
     * The cast holds because the template passed in is a UserId. The number reads use the current
     * field values as their fallbacks.
     */
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lBeginId = _is.read(this.lBeginId, 1, false);
        this.iTradeType = _is.read(this.iTradeType, 2, false);
        this.iAccType = _is.read(this.iAccType, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lBeginId, "lBeginId");
        _ds.display(this.iTradeType, "iTradeType");
        _ds.display(this.iAccType, "iAccType");
    }
}
