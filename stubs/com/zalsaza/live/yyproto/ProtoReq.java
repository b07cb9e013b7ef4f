// Stand-in for the media SDK's signal requests: JSON with reqType and context, as entity.ProtoReq2.
package com.zalsaza.live.yyproto;

import org.json.JSONObject;

import java.nio.charset.Charset;

public class ProtoReq {

	static public class ReqType {
		static public final int LOGIN_BY_UID = 1;
		static public final int SESS_JOIN = 501;
		static public final int SESS_LEAVE = 503;
		static public final int SESS_TEXT_CHAT = 511;
		static public final int SUB_SVC_TYPE = 2002;
		static public final int UNSUB_SVC_TYPE = 2003;
	}

	static public class ProtoReqBase {
		JSONObject obj = new JSONObject();

		public int reqType;
		public String context = "";

		ProtoReqBase(int type) {
			this.reqType = type;
		}

		void put() throws Exception {
		}

		public String toString() {
			try {
				put();
				obj.put("reqType", reqType);
				obj.put("context", context);
				return obj.toString();
			} catch (Exception e) {
				return "";
			}
		}

		final public byte[] getBytes() {
			return toString().getBytes(Charset.forName("UTF-8"));
		}
	}

	static public class ProtoSessBase extends ProtoReqBase {
		public int topSid;

		ProtoSessBase(int type, int sid) {
			super(type);
			topSid = sid;
		}

		void put() throws Exception {
			obj.put("topSid", topSid);
		}
	}

	static public class LoginByUidReq extends ProtoReqBase {
		public long uid;
		public String token;

		public LoginByUidReq(long uid, String token) {
			super(ReqType.LOGIN_BY_UID);
			this.uid = uid;
			this.token = token;
		}

		void put() throws Exception {
			obj.put("uid", uid);
			obj.put("token", token);
		}
	}

	static public class SessJoinReq extends ProtoSessBase {
		public String appToken;

		public SessJoinReq(int sid) {
			super(ReqType.SESS_JOIN, sid);
		}

		void put() throws Exception {
			super.put();
			obj.put("appToken", appToken);
		}
	}

	static public class SessLeaveReq extends ProtoSessBase {
		public SessLeaveReq(int sid) {
			super(ReqType.SESS_LEAVE, sid);
		}
	}

	static public class SessTextChatReq extends ProtoSessBase {
		public String chat;

		public SessTextChatReq() {
			super(ReqType.SESS_TEXT_CHAT, 0);
		}

		void put() throws Exception {
			super.put();
			obj.put("chat", chat);
		}
	}

	static public class SubSvcType extends ProtoReqBase {
		public int svcType;

		public SubSvcType(int svcType) {
			this(ReqType.SUB_SVC_TYPE, svcType);
		}

		SubSvcType(int type, int svcType) {
			super(type);
			this.svcType = svcType;
		}

		void put() throws Exception {
			obj.put("svcType", svcType);
		}
	}

	static public class UnSubSvcType extends SubSvcType {
		public UnSubSvcType(int svcType) {
			super(ReqType.UNSUB_SVC_TYPE, svcType);
		}
	}
}
