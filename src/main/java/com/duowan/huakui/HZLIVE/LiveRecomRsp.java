/*
 * Carries a list of LiveInfo entries as a JCE struct. writeTo puts the list under tag 0 and
 * readFrom reads it back from the same tag, so the two tags must stay in step. readFrom depends on
 * the static cache_vLive template, which is built on first use and shared by every instance.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LiveRecomRsp extends JceStruct implements Cloneable
{
	/**
	 * Holds one default LiveInfo so the reader can tell the list's element type.
	 */
	static ArrayList<LiveInfo> cache_vLive;
	public ArrayList<LiveInfo> vLive = null;

	public String className()
	{
		return "HZLIVE.LiveRecomRsp";
	}
	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.LiveRecomRsp";
	}
	public LiveRecomRsp() {
	}
	public LiveRecomRsp(ArrayList<LiveInfo> vLive) {
		this.vLive = vLive;
	}
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || getClass() != o.getClass()) return false;

		LiveRecomRsp that = (LiveRecomRsp)o;
		return true
			&& JceUtil.equals(vLive, that.vLive)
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
		// A null list is skipped, so tag 0 is absent from the stream and a reader sees it as
		// missing.
		if (this.vLive != null) {
			_os.write(vLive, 0);
		}
	}
	public void readFrom(JceInputStream _is) {
		if (null == cache_vLive) {
			cache_vLive = new ArrayList<LiveInfo>();
			LiveInfo liveInfo = new LiveInfo();;
			cache_vLive.add(liveInfo);
		}
		vLive = (ArrayList<LiveInfo>) _is.read(cache_vLive, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vLive, "vLive");
	}
}
