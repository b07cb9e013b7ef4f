/*
 * Wraps one UserId at tag 0 as a JCE request struct. writeTo skips the field when it is null, so a
 * default-constructed instance writes no fields at all. readFrom reads the tag back as optional,
 * using a lazily built static UserId template.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PlayLiveInfoReq extends JceStruct implements Cloneable
{
	public com.duowan.huakui.HZLIVE.UserId tId;

	public String className()
	{
		return "HZLIVE.PlayLiveInfoReq";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.PlayLiveInfoReq";
	}

	public PlayLiveInfoReq()
	{
		tId = null;
	}

	public PlayLiveInfoReq(com.duowan.huakui.HZLIVE.UserId tId)
	{
		this.tId = tId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PlayLiveInfoReq t = (PlayLiveInfoReq) o;

		// Equality rests on tId alone, via JceUtil.equals; the getClass check above means only
		// another PlayLiveInfoReq can match.
		return (JceUtil.equals(tId, t.tId));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != this.tId)
		{
			_os.write(tId, 0);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// cache_tId is static, so it is built on the first readFrom of any instance and reused
		// afterwards.
		if (null == cache_tId)
		{
			cache_tId = new com.duowan.huakui.HZLIVE.UserId();
		}
		this.tId = ((com.duowan.huakui.HZLIVE.UserId) _is.read(cache_tId, 0, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
	}

	static com.duowan.huakui.HZLIVE.UserId cache_tId;
}
