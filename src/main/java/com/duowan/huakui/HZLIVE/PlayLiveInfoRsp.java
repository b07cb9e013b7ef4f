/*
 * Carries one LiveInfo at tag 0 as a JCE response struct. Serialization, equality and display all
 * deal with that single field. writeTo omits it when null, and readFrom decodes it as optional.
 * The stream is handed a static LiveInfo instance, shared across all PlayLiveInfoRsp objects, as
 * the type template.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PlayLiveInfoRsp extends JceStruct implements Cloneable
{
	public com.duowan.huakui.HZLIVE.LiveInfo tLiveInfo;

	public String className()
	{
		return "HZLIVE.PlayLiveInfoRsp";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.PlayLiveInfoRsp";
	}

	public PlayLiveInfoRsp()
	{
		// While tLiveInfo is null, writeTo writes nothing at all for this struct.
		tLiveInfo = null;
	}

	public PlayLiveInfoRsp(com.duowan.huakui.HZLIVE.LiveInfo tLiveInfo)
	{
		this.tLiveInfo = tLiveInfo;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PlayLiveInfoRsp t = (PlayLiveInfoRsp) o;

		return (JceUtil.equals(tLiveInfo, t.tLiveInfo));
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
		if (null != this.tLiveInfo)
		{
			_os.write(tLiveInfo, 0);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// The template is created lazily on the first readFrom; the cast below matches the type of
		// that template.
		if (null == cache_tLiveInfo)
		{
			cache_tLiveInfo = new com.duowan.huakui.HZLIVE.LiveInfo();
		}
		this.tLiveInfo = ((com.duowan.huakui.HZLIVE.LiveInfo) _is
				.read(cache_tLiveInfo, 0, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tLiveInfo, "tLiveInfo");
	}

	static com.duowan.huakui.HZLIVE.LiveInfo cache_tLiveInfo;
}
