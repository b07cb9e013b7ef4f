/*
 * Wraps one live-channel message: sender id, channel id, a nested MsgContent body, sender
 * nickname, rank and a time value, stored under Jce tags 0 to 5. writeTo and readFrom walk the
 * fields in tag order. The nested body is read with the help of a shared static MsgContent
 * instance. equals includes the nested body, so its result depends on MsgContent's own equals.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgLive extends JceStruct implements Cloneable
{
	public long lSndrUid;
	public int iChannelId;
	public MsgContent tMsgContent;
	public String sSndrNick;
	public int iRank;
	public long lTime;
	/**
	 * Created lazily on the first readFrom and then shared by every MsgLive; it is only handed to
	 * the stream read for tag 2 and never exposed.
	 */
	static MsgContent cache_tMsgContent;

	public MsgLive()
	{
		// Sender and channel ids default to -1, unlike the 0 defaults of the other message types
		// here. A new instance read from a stream without tags 0 or 1 therefore keeps -1 in those
		// fields.
		lSndrUid = -1L;
		iChannelId = -1;
		tMsgContent = null;
		sSndrNick = "";
		iRank = 0;
		lTime = 0L;
	}

	public MsgLive(long lSndrUid, int iChannelId, MsgContent tMsgContent, String sSndrNick,int iRank,long lTime)
	{
		this.lSndrUid = -1L;
		this.iChannelId = -1;
		this.tMsgContent = null;
		this.sSndrNick = "";
		this.iRank = 0;
		this.lTime = 0L;
		this.lSndrUid = lSndrUid;
		this.iChannelId = iChannelId;
		this.tMsgContent = tMsgContent;
		this.sSndrNick = sSndrNick;
		this.iRank = iRank;
		this.lTime = lTime;
	}

	public String className()
	{
		return "HZLIVE.MsgLive";
	}

	public String fullClassName()
	{
		return "com.duowan.huakui.HZLIVE.MsgLive";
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
			com.duowan.huakui.HZLIVE.MsgLive typedClass = (com.duowan.huakui.HZLIVE.MsgLive)myClass;
			return JceUtil.equals(lSndrUid, typedClass.lSndrUid) && JceUtil.equals(iChannelId, typedClass.iChannelId) && JceUtil.equals(tMsgContent, typedClass.tMsgContent) && JceUtil.equals(sSndrNick, typedClass.sSndrNick) && JceUtil.equals(iRank, typedClass.iRank) && JceUtil.equals(lTime, typedClass.lTime);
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
		_os.write(lSndrUid, 0);
		_os.write(iChannelId, 1);
		// The nested body and the nickname are optional on the wire; a null tMsgContent writes
		// nothing for tag 2.
		if(tMsgContent != null)
			_os.write(tMsgContent, 2);
		if(sSndrNick != null)
			_os.write(sSndrNick, 3);
		_os.write(iRank, 4);
		_os.write(lTime, 5);
	}

	public void readFrom(JceInputStream _is)
	{
		lSndrUid = _is.read(lSndrUid, 0, false);
		iChannelId = _is.read(iChannelId, 1, false);
		if(cache_tMsgContent == null)
		{
			cache_tMsgContent = new MsgContent();
		}
		// The cached object is what is passed to the stream for this tag, and the read result is
		// cast back to MsgContent before it is stored.
		tMsgContent = (MsgContent)_is.read(cache_tMsgContent, 2, false);
		sSndrNick = _is.readString(3, false);
		iRank = _is.read(iRank, 4, false);
		lTime = _is.read(lTime, 5, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lSndrUid, "lSndrUid");
		_ds.display(iChannelId, "iChannelId");
		_ds.display(tMsgContent, "tMsgContent");
		_ds.display(sSndrNick, "sSndrNick");
		_ds.display(iRank, "iRank");
		_ds.display(lTime, "lTime");
	}
}
