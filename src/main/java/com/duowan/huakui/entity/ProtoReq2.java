/*
 * JSON-backed request objects. Each request has a reqType from ReqType and a context string.
 * toString builds a JSON object, and getBytes encodes it as bytes. Subclasses put their own keys
 * into the shared obj and then call the base toString, which adds reqType and context and
 * serializes the result.
 */
package com.duowan.huakui.entity;

import org.json.JSONObject;

public class ProtoReq2 {

	static public class ReqType {

		// 注销
		static final public int PROTO_EVENT_LOGOUT = 2;

		// 加入广播组
		static public final int PROTO_EVENT_JOIN_BROADCAST_GROUP = 2004;

		// 离开广播组
		static public final int PROTO_EVENT_LEAVE_BROADCAST_GROUP = 2005;
	}

	/**
	 * 注销
	 */
	static public class LogoutReq extends ProtoReqBase {

		public LogoutReq() {
			super(ReqType.PROTO_EVENT_LOGOUT);
		}

	}

	static public class ProtoReqBase {
		/**
		 * Package-private and kept across calls, so every toString rewrites the same keys into one
		 * object.
		 */
		JSONObject obj = new JSONObject();

		public int reqType;
		public String context;

		/**
		 * Package-private, so only classes in this package can extend it directly.
		 */
		ProtoReqBase(int type) {
			this.reqType = type;
			this.context = "";
		}

		/**
		 * Returns an empty string if a put or serialization throws.
		 */
		public String toString() {
			String ret = "";
			try {
				obj.put("reqType", reqType);
				obj.put("context", context);
				ret = obj.toString();
			} catch (Exception e) {
			}
			return ret;
		}

		final public byte[] getBytes() {
			// Uses the platform default charset.
			return this.toString().getBytes();
		}
	}

	static public class ProtoSessBase extends ProtoReqBase {

		public int topSid;

		ProtoSessBase(int type) {
			super(type);
		}

		/**
		 * Adds topSid before the base adds reqType and context.
		 */
		public String toString() {
			try {
				obj.put("topSid", topSid);
			} catch (Exception e) {
			}

			return super.toString();
		}

	}

	/**
	 * 加入广播组
	 */
	static public class JoinBroadcastGroup extends ProtoReqBase {

		public long mUserGroupType;
		public long mUserGroupId;

		public JoinBroadcastGroup(long userGroupType, long userGroupId) {
			super(ReqType.PROTO_EVENT_JOIN_BROADCAST_GROUP);

			this.mUserGroupType = userGroupType;
			this.mUserGroupId = userGroupId;
		}

		/**
		 * For arguments 1 and 7 the output holds userGroupType 1, userGroupId 7, reqType 2004 and
		 * an empty context.
		 */
		public String toString() {
			try {
				obj.put("userGroupType", this.mUserGroupType);
				obj.put("userGroupId", this.mUserGroupId);
			} catch (Exception e) {
			}
			return super.toString();
		}
	}

	/**
	 * 离开广播组
	 */
	static public class LeaveBroadcastGroup extends ProtoReqBase {

		public long mUserGroupType;
		public long mUserGroupId;

		public LeaveBroadcastGroup(long userGroupType, long userGroupId) {
			super(ReqType.PROTO_EVENT_LEAVE_BROADCAST_GROUP);

			this.mUserGroupType = userGroupType;
			this.mUserGroupId = userGroupId;
		}

		/**
		 * Same keys as JoinBroadcastGroup, but reqType is 2005.
		 */
		public String toString() {
			try {
				obj.put("userGroupType", this.mUserGroupType);
				obj.put("userGroupId", this.mUserGroupId);
			} catch (Exception e) {
			}
			return super.toString();
		}
	}
}
