/*
 * Carries a user id and a time value under Jce tags 0 and 1. Both fields are primitive, so every
 * writeTo emits both tags. readFrom reads them back in the same order, and equals compares both.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/*
 * 退出消息
 */
public final class MsgQuitType extends JceStruct implements Cloneable
{
	public long lUid;
	public int iTime;

	public MsgQuitType()
	{
		lUid = 0L;
		iTime = 0;
	}

	/**
	 * The zero defaults are overwritten immediately, so both arguments are stored unchanged.
	 */
	public MsgQuitType(long lUid, int iTime)
	{
		this.lUid = 0L;
		this.iTime = 0;
		this.lUid = lUid;
		this.iTime = iTime;
	}

	public String className()
	{
		return "HZLIVE.MsgQuitType";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.MsgQuitType";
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
			com.duowan.huakui.HZLIVE.MsgQuitType typedClass = (com.duowan.huakui.HZLIVE.MsgQuitType)myClass;
			return JceUtil.equals(lUid, typedClass.lUid) && JceUtil.equals(iTime, typedClass.iTime);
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
		_os.write(lUid, 0);
		_os.write(iTime, 1);
	}

	/**
	 * Each read passes in the current value, which is kept when the tag is missing. A new object
	 * reading an empty stream therefore ends with lUid 0 and iTime 0.
	 */
	public void readFrom(JceInputStream _is)
	{
		lUid = _is.read(lUid, 0, false);
		iTime = _is.read(iTime, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lUid, "lUid");
		_ds.display(iTime, "iTime");
	}
}
