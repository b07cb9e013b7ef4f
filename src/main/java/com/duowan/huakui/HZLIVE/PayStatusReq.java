/*
 * Carries a pay-status request as a JCE struct: a UserId at tag 0 and an order-id string at tag 1.
 * writeTo emits each field only when it is non-null, and readFrom reads both tags back as
 * optional, so the tag numbers in the two methods must stay in step. Equality compares both fields
 * through JceUtil.equals.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PayStatusReq extends JceStruct implements Cloneable
{
	public com.duowan.huakui.HZLIVE.UserId tId;
	public String sAppOrderId;

	public String className()
	{
		return "HZLIVE.PayStatusReq";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.PayStatusReq";
	}

	public PayStatusReq()
	{
		// The no-arg constructor leaves tId null, so writeTo omits tag 0 until a UserId is set,
		// while the empty order id is still written at tag 1.
		tId = null;
		sAppOrderId = "";
	}

	public PayStatusReq(com.duowan.huakui.HZLIVE.UserId tId, String sAppOrderId)
	{
		this.tId = tId;
		this.sAppOrderId = sAppOrderId;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PayStatusReq t = (PayStatusReq) o;

		return (JceUtil.equals(tId, t.tId))
				&& (JceUtil.equals(sAppOrderId, t.sAppOrderId));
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
		if (null != this.sAppOrderId)
		{
			_os.write(sAppOrderId, 1);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// cache_tId is static, so it is created once, on the first read by any PayStatusReq, and
		// is then shared as the UserId template passed to the stream.
		if (null == cache_tId)
		{
			cache_tId = new com.duowan.huakui.HZLIVE.UserId();
		}
		this.tId = ((com.duowan.huakui.HZLIVE.UserId) _is.read(cache_tId, 0, false));

		this.sAppOrderId = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.sAppOrderId, "sAppOrderId");
	}

	static com.duowan.huakui.HZLIVE.UserId cache_tId;
}
