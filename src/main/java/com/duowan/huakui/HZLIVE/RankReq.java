/*
 * Builds a ranking request as a JCE struct: a UserId at tag 0, an int type at tag 1, and two
 * longs, lUid at tag 2 and lLastId at tag 3. writeTo writes tId only when it is non-null and
 * always writes the three numbers. readFrom reads every tag as optional, decoding tId through a
 * static UserId template. Equality compares all four fields.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RankReq extends JceStruct implements Cloneable
{
  public com.duowan.huakui.HZLIVE.UserId tId;
  public int iType;
  public long lUid;
  public long lLastId;

  public String className()
  {
    return "HZLIVE.RankReq";
  }

  public String fullClassName()
  {
    return "com.duowan.huakui.HZLIVE.RankReq";
  }

  public RankReq()
  {
    // A default request serializes tags 1, 2 and 3 with values 0, 0L and 0L, and no tag 0.
    tId = null;
    iType = 0;
    lUid = 0L;
    lLastId = 0L;
  }

  public RankReq(com.duowan.huakui.HZLIVE.UserId tId, int iType, long lUid, long lLastId)
  {
    this.tId = tId;
    this.iType = iType;
    this.lUid = lUid;
    this.lLastId = lLastId;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    RankReq t = (RankReq) o;

    return (JceUtil.equals(tId, t.tId)) && 
    (JceUtil.equals(iType, t.iType)) && 
    (JceUtil.equals(lUid, t.lUid)) && 
    (JceUtil.equals(lLastId, t.lLastId));
  }

  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!"); } catch (Exception e) {
      e.printStackTrace();
    }return 0;
  }

  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      assert false;
    }
    return o;
  }

  public void writeTo(JceOutputStream _os)
  {
    if (null != this.tId) {
      _os.write(this.tId, 0);
    }
    _os.write(this.iType, 1);
    // lUid and lLastId are longs, so they go through the long overload of write.
    _os.write(this.lUid, 2);
    _os.write(this.lLastId, 3);
  }

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tId) {
      cache_tId = new com.duowan.huakui.HZLIVE.UserId();
    }
    this.tId = ((com.duowan.huakui.HZLIVE.UserId)_is.read(cache_tId, 0, false));

    // Each numeric read passes the current field value with its tag and stores the result back, so
    // tags 1 to 3 must line up with writeTo.
    this.iType = _is.read(this.iType, 1, false);

    this.lUid = _is.read(this.lUid, 2, false);

    this.lLastId = _is.read(this.lLastId, 3, false);
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tId, "tId");
    _ds.display(this.iType, "iType");
    _ds.display(this.lUid, "lUid");
    _ds.display(this.lLastId, "lLastId");
  }

  static com.duowan.huakui.HZLIVE.UserId cache_tId;
}
