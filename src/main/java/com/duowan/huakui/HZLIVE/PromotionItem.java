/*
 * Describes a promotion entry with four strings, a title, description, cover picture and URL, at
 * JCE tags 0 to 3. writeTo emits each string in tag order and skips any that is null; readFrom
 * reads the same four tags back as optional strings. Equality requires all four fields to match
 * through JceUtil.equals, and display prints them in the same order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class PromotionItem extends JceStruct implements Cloneable
{
	public String sTitle;
	public String sDesc;
	public String sCoverPic;
	public String sUrl;

	public String className()
	{
		return "HZLIVE.PromotionItem";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.PromotionItem";
	}

	public PromotionItem()
	{
		// Defaults are empty strings rather than null, so a fresh item writes all four tags, each
		// one empty.
		sTitle = "";
		sDesc = "";
		sCoverPic = "";
		sUrl = "";
	}

	public PromotionItem(String sTitle, String sDesc, String sCoverPic,
			String sUrl)
	{
		// The arguments are stored as given, so passing null for any of them drops that tag from
		// writeTo's output.
		this.sTitle = sTitle;
		this.sDesc = sDesc;
		this.sCoverPic = sCoverPic;
		this.sUrl = sUrl;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PromotionItem t = (PromotionItem) o;

		return (JceUtil.equals(sTitle, t.sTitle))
				&& (JceUtil.equals(sDesc, t.sDesc))
				&& (JceUtil.equals(sCoverPic, t.sCoverPic))
				&& (JceUtil.equals(sUrl, t.sUrl));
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
		if (null != this.sTitle)
		{
			_os.write(sTitle, 0);
		}
		if (null != this.sDesc)
		{
			_os.write(sDesc, 1);
		}
		if (null != this.sCoverPic)
		{
			_os.write(sCoverPic, 2);
		}
		if (null != this.sUrl)
		{
			_os.write(sUrl, 3);
		}
	}

	/**
	 * Tags here must match writeTo: title 0, description 1, cover 2, URL 3.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.sTitle = _is.readString(0, false);

		this.sDesc = _is.readString(1, false);

		this.sCoverPic = _is.readString(2, false);

		this.sUrl = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sDesc, "sDesc");
		_ds.display(this.sCoverPic, "sCoverPic");
		_ds.display(this.sUrl, "sUrl");
	}
}
