// Stand-in for the media SDK's signal events: JSON with eventType and context, as entity.ProtoEvent2.
package com.zalsaza.live.yyproto;

import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.Charset;

public class ProtoEvent {

	public static class EventType {
		public static final int LOGIN_RES = 1;
		public static final int SESS_JOIN_RES = 502;
		public static final int SESS_TEXT_CHAT_BROAD = 512;
		public static final int JOIN_BROADCAST_GROUP_RES = 2005;
	}

	static public class ProtoEventBase {
		public int eventType;
		public String context;

		/**
		 * Missing keys read as 0, false or an empty string; on a parse error the fields keep their values.
		 */
		public void unmarshal(byte[] buf) {
			try {
				JSONObject o = new JSONObject(new String(buf, Charset.forName("UTF-8")));
				eventType = o.optInt("eventType");
				context = o.optString("context");
				read(o);
			} catch (Exception e) {
				Log.i("YCSdk", getClass().getSimpleName() + "::unmarshal: error:" + e);
			}
		}

		void read(JSONObject o) {
		}
	}

	static public class ProtoEvtLoginRes extends ProtoEventBase {
		public int res;
		public long uid;
		public int uClientIp;
		public int uClientIsp;
		public int uClientAreaType;

		void read(JSONObject o) {
			res = o.optInt("res");
			uid = o.optLong("uid");
			uClientIp = o.optInt("uClientIp");
			uClientIsp = o.optInt("uClientIsp");
			uClientAreaType = o.optInt("uClientAreaType");
		}
	}

	static public class ProtoEvtSessJoinRes extends ProtoEventBase {
		public int topSid;
		public boolean isSuccess;

		void read(JSONObject o) {
			topSid = o.optInt("topSid");
			isSuccess = o.optBoolean("isSuccess");
		}
	}

	static public class ProtoEvtSessTextChatBroadRes extends ProtoEventBase {
		public int topSid;
		public long from;
		public String chat;

		void read(JSONObject o) {
			topSid = o.optInt("topSid");
			from = o.optLong("from");
			chat = o.optString("chat");
		}
	}
}
