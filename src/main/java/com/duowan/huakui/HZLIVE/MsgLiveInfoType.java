/*
 * Carries four integer counters for a live session (an online count, iFavor, iHB and iHBTotal) and
 * converts them to and from Jce tags 0 to 3. All four fields are primitive ints, so writeTo always
 * emits all four tags and there is no null case. readFrom reads them back in the same tag order,
 * and equals compares all four.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgLiveInfoType extends JceStruct implements Cloneable
{
	public int iOnlineCount;
	public int iFavor;
	public int iHB;
	public int iHBTotal;

	public MsgLiveInfoType()
	{
		iOnlineCount = 0;
		iFavor = 0;
		iHB = 0;
		iHBTotal = 0;
	}

	/**
	 * The zero assignments are overwritten at once, so each field ends up exactly as passed. No
	 * range checks are applied, so negative counts are stored as given.
	 */
	public MsgLiveInfoType(int iOnlineCount, int iFavor, int iHB, int iHBTotal)
	{
		this.iOnlineCount = 0;
		this.iFavor = 0;
		this.iHB = 0;
		this.iHBTotal = 0;
		this.iOnlineCount = iOnlineCount;
		this.iFavor = iFavor;
		this.iHB = iHB;
		this.iHBTotal = iHBTotal;
	}

	public String className()
	{
		return "HZLIVE.MsgLiveInfoType";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.MsgLiveInfoType";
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
			com.duowan.huakui.HZLIVE.MsgLiveInfoType typedClass = (com.duowan.huakui.HZLIVE.MsgLiveInfoType)myClass;
			return JceUtil.equals(iOnlineCount, typedClass.iOnlineCount) && JceUtil.equals(iFavor, typedClass.iFavor) && JceUtil.equals(iHB, typedClass.iHB) && JceUtil.equals(iHBTotal, typedClass.iHBTotal);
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
		_os.write(iOnlineCount, 0);
		_os.write(iFavor, 1);
		_os.write(iHB, 2);
		_os.write(iHBTotal, 3);
	}

	/**
	 * If a tag is absent the field keeps its current value. For example, a new object reading a
	 * stream that holds only tag 0 keeps iFavor, iHB and iHBTotal at 0.
	 */
	public void readFrom(JceInputStream _is)
	{
		iOnlineCount = _is.read(iOnlineCount, 0, false);
		iFavor = _is.read(iFavor, 1, false);
		iHB = _is.read(iHB, 2, false);
		iHBTotal = _is.read(iHBTotal, 3, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iOnlineCount, "iOnlineCount");
		_ds.display(iFavor, "iFavor");
		_ds.display(iHB, "iHB");
		_ds.display(iHBTotal, "iHBTotal");
	}
}
