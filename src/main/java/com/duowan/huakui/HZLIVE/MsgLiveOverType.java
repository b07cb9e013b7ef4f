/*
 * Holds a single live-session id string under Jce tag 0. writeTo and readFrom both use tag 0 and
 * must keep doing so for the value to round-trip. equals and display look only at that one field.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/*
 * 直播结束
 */
public final class MsgLiveOverType extends JceStruct implements Cloneable
{
	public String sLiveId;

	public MsgLiveOverType()
	{
		sLiveId = "";
	}

	public MsgLiveOverType(String sLiveId)
	{
		this.sLiveId = "";
		this.sLiveId = sLiveId;
	}

	public String className()
	{
		return "HZLIVE.MsgLiveOverType";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.MsgLiveOverType";
	}

	public boolean equals(Object myClass)
	{
		if(this == myClass)
			return true;
		if(myClass == null || getClass() != myClass.getClass())
		{
			return false;
		} else
		{
			com.duowan.huakui.HZLIVE.MsgLiveOverType typedClass = (com.duowan.huakui.HZLIVE.MsgLiveOverType)myClass;
			return JceUtil.equals(sLiveId, typedClass.sLiveId);
		}
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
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
		catch(CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// When sLiveId is null nothing is written at all, so the reader sees tag 0 missing.
		if(sLiveId != null)
			_os.write(sLiveId, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		// sLiveId is always replaced with readString's result; its prior value is not kept as a
		// fallback.
		sLiveId = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sLiveId, "sLiveId");
	}
}
