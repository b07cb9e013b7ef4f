/*
 * Holds a single text message string serialized under Jce tag 0. writeTo, readFrom, equals and
 * display each touch only that one field.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgTextType extends JceStruct implements Cloneable
{
	public String sMsg;

	public MsgTextType()
	{
		sMsg = "";
	}

	/**
	 * The argument is stored as given, so null is accepted here and later makes writeTo skip the
	 * field.
	 */
	public MsgTextType(String sMsg)
	{
		this.sMsg = "";
		this.sMsg = sMsg;
	}

	public String className()
	{
		return "HZLIVE.MsgTextType";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.MsgTextType";
	}

	/**
	 * Two instances are equal when their sMsg values match through JceUtil.equals; nothing else is
	 * compared.
	 */
	public boolean equals(Object myClass)
	{
		if(this == myClass)
			return true;
		if(myClass == null || getClass() != myClass.getClass())
		{
			return false;
		} else
		{
			com.duowan.huakui.HZLIVE.MsgTextType typedClass = (com.duowan.huakui.HZLIVE.MsgTextType)myClass;
			return JceUtil.equals(sMsg, typedClass.sMsg);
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
		if(sMsg != null)
			_os.write(sMsg, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		sMsg = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMsg, "sMsg");
	}
}
