/*
 * Plain message record with public fields for id, type, rank, channel, sender and a JCE-encoded
 * content struct.
 */
package com.duowan.huakui.entity;

import com.duowan.taf.jce.JceStruct;

public class LiveMessage {
	public long id;
	public int type;
	public int rank;
	public int channelId;// 频道id
	public String senderName;
	public long senderId;
	public JceStruct content;
}
