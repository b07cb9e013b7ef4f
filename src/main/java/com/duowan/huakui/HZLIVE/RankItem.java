/*
 * Represents one ranking row: a UserProfile at JCE tag 0, a value string at tag 1 and an int rank
 * position at tag 2. writeTo skips the profile or the string when null but always writes the
 * position. readFrom reads all three tags back as optional, decoding the profile through a static
 * UserProfile template shared by all RankItem instances. Equality checks all three fields.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RankItem extends JceStruct implements Cloneable
{
  public com.duowan.huakui.HZLIVE.UserProfile tUserProfile;
  /**
   * sValue is kept as a string, so the ranking value is written and compared as text rather than
   * as a number.
   */
  public String sValue;
  public int iRankPos;

  public String className()
  {
    return "HZLIVE.RankItem";
  }

  public String fullClassName()
  {
    return "com.duowan.huakui.HZLIVE.RankItem";
  }

  public RankItem()
  {
    // With the defaults (profile null, empty value, position 0), writeTo emits only tags 1 and 2.
    tUserProfile = null;
    sValue = "";
    iRankPos = 0;
  }

  public RankItem(com.duowan.huakui.HZLIVE.UserProfile tUserProfile, String sValue, int iRankPos)
  {
    this.tUserProfile = tUserProfile;
    this.sValue = sValue;
    this.iRankPos = iRankPos;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    RankItem t = (RankItem) o;

    return (JceUtil.equals(tUserProfile, t.tUserProfile)) && 
    (JceUtil.equals(sValue, t.sValue)) && 
    (JceUtil.equals(iRankPos, t.iRankPos));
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
    if (null != this.tUserProfile) {
      _os.write(this.tUserProfile, 0);
    }
    if (null != this.sValue) {
      _os.write(this.sValue, 1);
    }
    _os.write(this.iRankPos, 2);
  }

  public void readFrom(JceInputStream _is)
  {
    // The template is created on the first readFrom across all instances, and later reads reuse
    // it.
    if (null == cache_tUserProfile) {
      cache_tUserProfile = new com.duowan.huakui.HZLIVE.UserProfile();
    }
    this.tUserProfile = ((com.duowan.huakui.HZLIVE.UserProfile)_is.read(cache_tUserProfile, 0, false));

    this.sValue = _is.readString(1, false);

    this.iRankPos = _is.read(this.iRankPos, 2, false);
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tUserProfile, "tUserProfile");
    _ds.display(this.sValue, "sValue");
    _ds.display(this.iRankPos, "iRankPos");
  }

  static com.duowan.huakui.HZLIVE.UserProfile cache_tUserProfile;
}
