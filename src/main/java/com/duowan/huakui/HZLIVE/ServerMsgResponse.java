/*
 * Wraps a list of ServerMsgData as the single field at JCE tag 0. readFrom gives the stream a
 * sample list holding one ServerMsgData so it knows the element type. That sample sits in a static
 * field, filled on the first call and reused by every later call.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ServerMsgResponse extends JceStruct implements Cloneable {
	public ArrayList<ServerMsgData> vServerMsgData = null;

	public String className() {
		return "HZLIVE.ServerMsgResponse";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.ServerMsgResponse";
	}

	public ServerMsgResponse() {
	}

	public ServerMsgResponse(ArrayList<ServerMsgData> vServerMsgData) {
		this.vServerMsgData = vServerMsgData;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ServerMsgResponse t = (ServerMsgResponse) o;

		return JceUtil.equals(this.vServerMsgData, t.vServerMsgData);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// A null list writes nothing, so the encoded struct is empty and a reader finds tag 0
		// absent.
		if (null != this.vServerMsgData) {
			_os.write(this.vServerMsgData, 0);
		}
	}

	static ArrayList<ServerMsgData> cache_vServerMsgData;

	public void readFrom(JceInputStream _is) {
		// The sample list and its one default element are created once and shared across all
		// instances. They serve as a type template for read.
		if (null == cache_vServerMsgData) {
			cache_vServerMsgData = new ArrayList<ServerMsgData>();
			ServerMsgData data = new ServerMsgData();
			cache_vServerMsgData.add(data);
		}
		this.vServerMsgData = ((ArrayList<ServerMsgData>) (_is.read(
				cache_vServerMsgData, 0, false)));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vServerMsgData, "vServerMsgData");
	}
}
