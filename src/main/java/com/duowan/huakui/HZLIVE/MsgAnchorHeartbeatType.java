/*
 * Heartbeat message holding one live id string at JCE tag 0. writeTo drops the tag when sLiveId is
 * null. readFrom reads the tag back with readString, marked optional by the false flag.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgAnchorHeartbeatType extends JceStruct implements Cloneable
{
	/**
	 * Starts as the empty string rather than null, so a freshly built instance still writes tag 0.
	 */
	public String sLiveId = "";

	public String className()
	{
		return "HZLIVE.MsgAnchorHeartbeatType";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.MsgAnchorHeartbeatType";
	}
	public MsgAnchorHeartbeatType() {
	}
	public MsgAnchorHeartbeatType(String sLiveId) {
		this.sLiveId = sLiveId;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		MsgAnchorHeartbeatType that = (MsgAnchorHeartbeatType)o;
		return true
			&& JceUtil.equals(sLiveId, that.sLiveId)
		;
	}

	public int hashCode(){
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.sLiveId != null) {
			_os.write(sLiveId, 0);
		}
	}
	public void readFrom(JceInputStream _is) {
		// Reads tag 0 as a string, without passing the current sLiveId as a fallback.
		sLiveId = _is.readString(0, false);
	}

	/**
	 * Outputs sLiveId under its name at the given nesting level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sLiveId, "sLiveId");
	}
}
