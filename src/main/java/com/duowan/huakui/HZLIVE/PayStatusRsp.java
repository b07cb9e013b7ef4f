/*
 * Holds a single int status for a pay-status reply as a JCE struct at tag 0. writeTo always writes
 * the int and readFrom reads it back as optional; equals, display and both constructors work on
 * that one field.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayStatusRsp extends JceStruct implements Cloneable
{
	public int iStatus;

	public String className()
	{
		return "HZLIVE.PayStatusRsp";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.PayStatusRsp";
	}

	public PayStatusRsp()
	{
		iStatus = 0;
	}

	public PayStatusRsp(int iStatus)
	{
		this.iStatus = iStatus;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PayStatusRsp t = (PayStatusRsp) o;

		return (JceUtil.equals(iStatus, t.iStatus));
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
		// An int has no null state, so tag 0 is written on every call, including when the value is
		// the default 0.
		_os.write(iStatus, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		// The current iStatus is passed in with tag 0 and required set to false, and the returned
		// value replaces the field.
		this.iStatus = _is.read(iStatus, 0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iStatus, "iStatus");
	}
}
