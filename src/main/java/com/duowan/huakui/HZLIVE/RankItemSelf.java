/*
 * Extends the ranking row layout with a description string: a UserProfile at tag 0, a value string
 * at tag 1, an int position at tag 2 and a description at tag 3. writeTo writes the position
 * unconditionally and each reference field only when it is non-null; readFrom reads all four tags
 * as optional. Tags 0 to 2 use the same types and numbers as RankItem's readFrom, so those fields
 * decode identically in either class. Equality needs all four fields to match.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RankItemSelf extends JceStruct implements Cloneable
{
  public com.duowan.huakui.HZLIVE.UserProfile tUserProfile;
  public String sValue;
  public int iRankPos;
  public String sDesc;

  public String className()
  {
    return "HZLIVE.RankItemSelf";
  }

  public String fullClassName()
  {
    return "com.duowan.huakui.HZLIVE.RankItemSelf";
  }

  public RankItemSelf()
  {
    // A default item writes tags 1, 2 and 3: an empty value, position 0 and an empty description.
    // Tag 0 is skipped because the profile is null.
    tUserProfile = null;
    sValue = "";
    iRankPos = 0;
    sDesc = "";
  }

  public RankItemSelf(com.duowan.huakui.HZLIVE.UserProfile tUserProfile, String sValue, int iRankPos, String sDesc)
  {
    this.tUserProfile = tUserProfile;
    this.sValue = sValue;
    this.iRankPos = iRankPos;
    this.sDesc = sDesc;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    RankItemSelf t = (RankItemSelf) o;

    return (JceUtil.equals(tUserProfile, t.tUserProfile)) && 
    (JceUtil.equals(sValue, t.sValue)) && 
    (JceUtil.equals(iRankPos, t.iRankPos)) && 
    (JceUtil.equals(sDesc, t.sDesc));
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
    if (null != this.sDesc)
      _os.write(this.sDesc, 3);
  }

  public void readFrom(JceInputStream _is)
  {
    // One static UserProfile template is shared across instances and built lazily on the first
    // decode.
    if (null == cache_tUserProfile) {
      cache_tUserProfile = new com.duowan.huakui.HZLIVE.UserProfile();
    }
    this.tUserProfile = ((com.duowan.huakui.HZLIVE.UserProfile)_is.read(cache_tUserProfile, 0, false));

    this.sValue = _is.readString(1, false);

    this.iRankPos = _is.read(this.iRankPos, 2, false);

    this.sDesc = _is.readString(3, false);
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.tUserProfile, "tUserProfile");
    _ds.display(this.sValue, "sValue");
    _ds.display(this.iRankPos, "iRankPos");
    _ds.display(this.sDesc, "sDesc");
  }

  static com.duowan.huakui.HZLIVE.UserProfile cache_tUserProfile;
}
