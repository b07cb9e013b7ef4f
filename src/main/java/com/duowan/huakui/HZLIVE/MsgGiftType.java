/*
 * Holds one gift event as twelve public fields and converts it to and from the tagged Jce stream
 * format. writeTo emits the fields under tags 0 to 11, and readFrom reads the same tags back in
 * the same order. The two must stay in step with each other and with whatever peer produces or
 * consumes these bytes. equals compares all twelve fields, and display renders them for debugging.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class MsgGiftType extends JceStruct implements Cloneable {

	public long lRcvrUid;
	public long lGiftId;
	public int iGiftCount;
	public int iGiftType;
	public String sFromId;
	public String sText;
	public String sSndrNick;
	public String sSndrIcon;
	public String sGiftUrl;
	public String sFlashUrl;
	public long lGroupId;
	public long lBatchCount;

	public MsgGiftType() {
		lRcvrUid = 0L;
		lGiftId = 0L;
		// Gift count defaults to 1 rather than 0, so a new object, or a new one read from a stream
		// without tag 2, counts as a single gift.
		iGiftCount = 1;
		iGiftType = 0;
		sFromId = "";
		sText = "";
		sSndrNick = "";
		sSndrIcon = "";
		sGiftUrl = "";
		sFlashUrl = "";
		lGroupId = 0L;
		lBatchCount = 0L;
	}

	/**
	 * Stores each argument exactly as given with no checks; a null string is kept here and is then
	 * just left out by writeTo.
	 */
	public MsgGiftType(long lRcvrUid, long lGiftId, int iGiftCount,
			int iGiftType, String sFromId, String sText, String sSndrNick,
			String sSndrIcon, String sGiftUrl, String sFlashUrl, long lGroupId,
			long lBatchCount) {
		this.lRcvrUid = 0L;
		this.lGiftId = 0L;
		this.iGiftCount = 1;
		this.iGiftType = 0;
		this.sFromId = "";
		this.sText = "";
		this.sSndrNick = "";
		this.sSndrIcon = "";
		this.sGiftUrl = "";
		this.sFlashUrl = "";
		this.lGroupId = 0L;
		this.lBatchCount = 0L;
		this.lRcvrUid = lRcvrUid;
		this.lGiftId = lGiftId;
		this.iGiftCount = iGiftCount;
		this.iGiftType = iGiftType;
		this.sFromId = sFromId;
		this.sText = sText;
		this.sSndrNick = sSndrNick;
		this.sSndrIcon = sSndrIcon;
		this.sGiftUrl = sGiftUrl;
		this.sFlashUrl = sFlashUrl;
		this.lGroupId = lGroupId;
		this.lBatchCount = lBatchCount;
	}

	public String className() {
		return "HZLIVE.MsgGiftType";
	}

	public String fullClassName() {
		return "com.duowan.huakui.HZLIVE.MsgGiftType";
	}

	public boolean equals(Object myClass) {
		if (this == myClass)
			return true;
		if (myClass == null || getClass() != myClass.getClass())
			return false;
		else {
			com.duowan.huakui.HZLIVE.MsgGiftType typedClass = (com.duowan.huakui.HZLIVE.MsgGiftType) myClass;
			// Strings go through JceUtil.equals like the numbers, so all twelve fields must match,
			// including sText and both URL strings, for two gifts to be equal.
			return JceUtil.equals(lRcvrUid, typedClass.lRcvrUid)
					&& JceUtil.equals(lGiftId, typedClass.lGiftId)
					&& JceUtil.equals(iGiftCount, typedClass.iGiftCount)
					&& JceUtil.equals(iGiftType, typedClass.iGiftType)
					&& JceUtil.equals(sFromId, typedClass.sFromId)
					&& JceUtil.equals(sText, typedClass.sText)
					&& JceUtil.equals(sSndrNick, typedClass.sSndrNick)
					&& JceUtil.equals(sSndrIcon, typedClass.sSndrIcon)
					&& JceUtil.equals(sGiftUrl, typedClass.sGiftUrl)
					&& JceUtil.equals(sFlashUrl, typedClass.sFlashUrl)
					&& JceUtil.equals(lGroupId, typedClass.lGroupId)
					&& JceUtil.equals(lBatchCount, typedClass.lBatchCount);
		}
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
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * Numeric fields are always written. Each string is written only when it is non-null, so a
	 * null field produces no tag at all rather than an empty value.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(lRcvrUid, 0);
		_os.write(lGiftId, 1);
		_os.write(iGiftCount, 2);
		_os.write(iGiftType, 3);
		if (sFromId != null)
			_os.write(sFromId, 4);
		if (sText != null)
			_os.write(sText, 5);
		if (sSndrNick != null)
			_os.write(sSndrNick, 6);
		if (sSndrIcon != null)
			_os.write(sSndrIcon, 7);
		if (sGiftUrl != null)
			_os.write(sGiftUrl, 8);
		if (sFlashUrl != null)
			_os.write(sFlashUrl, 9);
		_os.write(lGroupId, 10);
		_os.write(lBatchCount, 11);
	}

	public void readFrom(JceInputStream _is) {
		// Each primitive read passes in the field's current value, which stands in when the tag is
		// missing, so constructor defaults survive an absent tag. The string reads take no
		// fallback value.
		lRcvrUid = _is.read(lRcvrUid, 0, false);
		lGiftId = _is.read(lGiftId, 1, false);
		iGiftCount = _is.read(iGiftCount, 2, false);
		iGiftType = _is.read(iGiftType, 3, false);
		sFromId = _is.readString(4, false);
		sText = _is.readString(5, false);
		sSndrNick = _is.readString(6, false);
		sSndrIcon = _is.readString(7, false);
		sGiftUrl = _is.readString(8, false);
		sFlashUrl = _is.readString(9, false);
		lGroupId = _is.read(lGroupId, 10, false);
		lBatchCount = _is.read(lBatchCount, 11, false);
	}

	/**
	 * The labels here are the Java field names, not the tag numbers.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lRcvrUid, "lRcvrUid");
		_ds.display(lGiftId, "lGiftId");
		_ds.display(iGiftCount, "iGiftCount");
		_ds.display(iGiftType, "iGiftType");
		_ds.display(sFromId, "sFromId");
		_ds.display(sText, "sText");
		_ds.display(sSndrNick, "sSndrNick");
		_ds.display(sSndrIcon, "sSndrIcon");
		_ds.display(sGiftUrl, "sGiftUrl");
		_ds.display(sFlashUrl, "sFlashUrl");
		_ds.display(lGroupId, "lGroupId");
		_ds.display(lBatchCount, "lBatchCount");
	}
}
