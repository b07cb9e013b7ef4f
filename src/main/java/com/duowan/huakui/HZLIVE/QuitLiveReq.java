/*
 * Models a quit-live request as a JCE struct holding a UserId at tag 0 and an int channel id at
 * tag 1. writeTo skips tId when it is null but always writes the channel id. readFrom reads both
 * as optional, decoding tId through a static UserId template created on first use.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class QuitLiveReq extends JceStruct implements Cloneable
{
  public com.duowan.huakui.HZLIVE.UserId tId;
  public int iChannelId;

  public String className()
  {
    return "HZLIVE.QuitLiveReq";
  }

  public String fullClassName()
  {
    return "com.duowan.huakui.HZLIVE.QuitLiveReq";
  }

  public QuitLiveReq()
  {
    // A default instance therefore serializes only tag 1, carrying channel id 0.
    tId = null;
    iChannelId = 0;
  }

  public QuitLiveReq(com.duowan.huakui.HZLIVE.UserId tId, int iChannelId)
  {
    this.tId = tId;
    this.iChannelId = iChannelId;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    QuitLiveReq t = (QuitLiveReq) o;

    // Equality needs both the same UserId and the same channel id.
    return (JceUtil.equals(tId, t.tId)) && 
    (JceUtil.equals(iChannelId, t.iChannelId));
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
    _os.write(this.iChannelId, 1);
  }

  public void readFrom(JceInputStream _is)
  {
    if (null == cache_tId) {
      cache_tId = new com.duowan.huakui.HZLIVE.UserId();
    }
    this.tId = ((com.duowan.huakui.HZLIVE.UserId)_is.read(cache_tId, 0, false));

    // The existing iChannelId is passed in with tag 1, and the returned int becomes the new value.
    this.iChannelId = _is.read(this.iChannelId, 1, false);
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tId, "tId");
    _ds.display(this.iChannelId, "iChannelId");
  }

  static com.duowan.huakui.HZLIVE.UserId cache_tId;
}
