/*
 * Plain data holders that YYSdkAdapter fills from SDK callbacks and hands to the
 * MessageDispatcher; each type extends BaseMessage, whose data holds the callback's raw bytes.
 */
package com.zalvinor.api;

public class ProtoMessages {	
	public static class BaseMessage {
		public byte[] data;
	}
	
	public static class SrvNameDataMessage extends BaseMessage {
		public String srvName = null;
		public int innerUri = 0;
		public byte[] payload = null;
	}
	
	public static class SrvBroadcastMessage extends BaseMessage {
		/**
		 * Filled from the callback's type argument, not from a user id.
		 */
		public int uid = 0;
		public byte[] payload = null;
	}
	
	public static class SrvDataMessage extends BaseMessage {
		public int uid = 0;
		public byte[] payload = null;
	}
	
	public static class UidDataMessage extends BaseMessage {
		public int uid = 0;
		public int appId = 0;
		
		public byte[] payload = null;
	}
	
	public static class UserDataMessage extends BaseMessage {
		public long uid = 0;
		public int appId = 0;
		public int seq = 0;
		public int flags = 0;
		
		public byte[] payload = null;
	}
	
	/**
	 * All times are in currentTimeMillis milliseconds, and the reply bytes go into data2 while
	 * data stays unset.
	 */
	public static class PingResponse extends BaseMessage {
		public long javaRecvReqTime = 0;
		public long javaRecvResTime = 0;
		public long cppRecvTime = 0;
		public byte[] data2 = null;
	}
}
