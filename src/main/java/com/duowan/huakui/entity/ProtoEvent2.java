/*
 * JSON-backed event objects. Each event carries a numeric eventType from EventType plus a context
 * string. toString or getBytes serialize an event, and unmarshal fills its fields back from the
 * UTF-style bytes of a JSON text. Subclasses first let the base parse eventType and context, then
 * parse the same buffer again for their own keys.
 */
package com.duowan.huakui.entity;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtoEvent2 {

	public static class EventType {

		// 回调事件id定义
		public static final int PROTO_EVENT_TICKOUT = 3;

		public static final int PROTO_EVENT_PUSH_ONLINE_USER = 510;

		public static final int PROTO_EVENT_UPDATE_USER_COUNT = 516;
	}

	static public class ProtoEventBase {
		/**
		 * Reused by every toString call, so keys written earlier stay in it. Subclass toString
		 * methods put their own keys here before delegating.
		 */
		protected JSONObject obj = new JSONObject();

		public int eventType;
		public String context;

		public ProtoEventBase(int eType) {
			eventType = eType;
			context = "";
		}

		/**
		 * Any JSON failure is swallowed and an empty string is returned.
		 */
		public String toString() {
			String ret = "";
			try {
				obj.put("eventType", eventType);
				obj.put("context", context);
				ret = obj.toString();
			} catch (Exception e) {
			}

			return ret;
		}

		final public byte[] getBytes() {
			// Encodes with the platform default charset, and unmarshal decodes the same way.
			return this.toString().getBytes();
		}

		/**
		 * Missing keys give 0 and "". If the text is not valid JSON, only a log line is written
		 * and the fields keep their old values.
		 */
		public void unmarshal(byte[] buf) {
			try {
				String str = new String(buf);
				JSONObject jsonObj = new JSONObject(str);
				eventType = jsonObj.optInt("eventType");
				context = jsonObj.optString("context");
			} catch (Exception e) {
				Log.i("YCSdk",
						"ProtoEventBase::unmarshal: error:" + e);
			}
		}
	}

	static public class ProtoEvtSessPushOnlineUser extends ProtoEventBase {

		public int topSid;
		public int appKey;

		public JSONArray removes;
		public JSONArray updates;

		public ProtoEvtSessPushOnlineUser() {
			super(EventType.PROTO_EVENT_PUSH_ONLINE_USER);
		}

		/**
		 * Parses buf a second time. removes and updates are null when their keys are absent or not
		 * arrays.
		 */
		public void unmarshal(byte[] buf) {
			super.unmarshal(buf);

			try {
				String str = new String(buf);
				JSONObject jsonObj = new JSONObject(str);
				context = jsonObj.optString("context");

				topSid = jsonObj.optInt("topSid");
				appKey = jsonObj.optInt("appKey");

				removes = jsonObj.optJSONArray("removes");
				updates = jsonObj.optJSONArray("updates");
			} catch (Exception e) {
				Log.i("YCSdk",
						"ProtoEvtSessPushOnlineUser::unmarshal: error:" + e);
			}

		}
	}

	// 总个数
	static public class ProtoEvtSessUpdateChUserCount extends ProtoEventBase {

		// 是否不重发
		public boolean neverReSend;
		public int topSid;
		public int appKey;
		// 总的
		public int totalCount;

		public ProtoEvtSessUpdateChUserCount() {
			super(EventType.PROTO_EVENT_UPDATE_USER_COUNT);
		}

		/**
		 * Adds the four count fields to obj, and the base call then adds eventType and context and
		 * serializes everything as one object.
		 */
		public String toString() {

			try {
				obj.put("neverReSend", neverReSend);
				obj.put("topSid", topSid);
				obj.put("appKey", appKey);
				obj.put("totalCount", totalCount);
			} catch (Exception e) {
				Log.i("YCSDK",
						"ProtoEvtSessUpdateChUserCount::toString: convert to string failed:"
								+ e);
			}

			return super.toString();

		}

		public void unmarshal(byte[] buf) {
			super.unmarshal(buf);

			try {
				String str = new String(buf);
				JSONObject jsonObj = new JSONObject(str);
				context = jsonObj.optString("context");

				// An absent or non-boolean key gives false.
				neverReSend = jsonObj.optBoolean("neverReSend", false);
				topSid = jsonObj.optInt("topSid");
				appKey = jsonObj.optInt("appKey");

				totalCount = jsonObj.optInt("totalCount");
			} catch (Exception e) {
				Log.i("YCSdk",
						"ProtoEvtSessUpdateChUserCount::unmarshal: error:" + e);
			}

		}
	}
}
