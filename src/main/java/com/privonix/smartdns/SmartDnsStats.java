/*
 * Keeps one JSON record per getByName request id, created by insertRequest and filled in by the
 * other setters as the lookup runs. A daemon timer started by start calls report every minute,
 * which logs and removes records that have a result or started over ten minutes ago. stop cancels
 * the timer and reports once more. Every read and write of a record holds that record's lock,
 * since JSONObject itself is not synchronized.
 */
package com.privonix.smartdns;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One record per getByName request (rid). Finished or stale records are logged and dropped every minute.
 */
public class SmartDnsStats {
	private static final long REPORT_PERIOD_MS = 60 * 1000;
	private static final long STALE_MS = 10 * 60 * 1000;

	private interface Edit {
		void apply(JSONObject rec) throws JSONException;
	}

	private final SmartDnsImpl mSmartDns;
	private final ConcurrentHashMap<Integer, JSONObject> mRecords = new ConcurrentHashMap<Integer, JSONObject>();
	private Timer mTimer;

	public SmartDnsStats(SmartDnsImpl sdns) {
		mSmartDns = sdns;
	}

	public synchronized void start() {
		if (mTimer == null) {
			// The thread is a daemon, so it doesn't keep the process alive; repeated start calls
			// keep one timer.
			mTimer = new Timer("SmartDnsStats", true);
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					report();
				}
			}, REPORT_PERIOD_MS, REPORT_PERIOD_MS);
		}
	}

	public synchronized void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		report();
	}

	private void report() {
		long now = System.currentTimeMillis();
		// The concurrent map allows removal while it is being iterated.
		for (Map.Entry<Integer, JSONObject> e : mRecords.entrySet()) {
			JSONObject rec = e.getValue();
			synchronized (rec) {
				if (rec.has("res") || now - rec.optLong("start") > STALE_MS) {
					Log.i(SDnsCommon.TAG, "stats rid=" + e.getKey() + " " + rec);
					mRecords.remove(e.getKey());
				}
			}
		}
	}

	private void edit(int rid, Edit edit) {
		JSONObject rec = mRecords.get(rid);
		// Setters for an unknown or already reported rid do nothing.
		if (rec != null) {
			synchronized (rec) {
				try {
					edit.apply(rec);
				} catch (JSONException e) {
					Log.i(SDnsCommon.TAG, "stats rid=" + rid + " " + e);
				}
			}
		}
	}

	public void insertRequest(int rid, final int timeout, final String host, final int netType) {
		mRecords.put(rid, new JSONObject());
		edit(rid, new Edit() {
			@Override
			public void apply(JSONObject rec) throws JSONException {
				rec.put("host", host).put("timeout", timeout).put("netType", netType)
						.put("start", System.currentTimeMillis());
			}
		});
	}

	public void setRequestRes(int rid, final String res, final String src, final long cost) {
		edit(rid, new Edit() {
			@Override
			public void apply(JSONObject rec) throws JSONException {
				// Setting res marks the record finished, so the next report logs and drops it.
				rec.put("res", res).put("src", src).put("cost", cost).put("wanIp", mSmartDns.getMyWanIP());
			}
		});
	}

	public String getFastResSrvForRequest(int rid) {
		JSONObject rec = mRecords.get(rid);
		if (rec == null) {
			return null;
		}
		synchronized (rec) {
			// Returns null until a server has been recorded.
			return rec.optString("fastSrv", null);
		}
	}

	/**
	 * Only the first server to answer is kept.
	 */
	public void setFastResSrvForRequest(int rid, final String srv) {
		edit(rid, new Edit() {
			@Override
			public void apply(JSONObject rec) throws JSONException {
				if (!rec.has("fastSrv")) {
					rec.put("fastSrv", srv);
				}
			}
		});
	}

	public void setRequestDetai(int rid, final JSONObject detail) {
		edit(rid, new Edit() {
			@Override
			public void apply(JSONObject rec) throws JSONException {
				JSONArray details = rec.optJSONArray("details");
				// Appends detail, creating the array on the first call.
				rec.put("details", (details == null ? new JSONArray() : details).put(detail));
			}
		});
	}

	public void setFastHttpRttForRequest(int rid, final int rtt) {
		edit(rid, new Edit() {
			@Override
			public void apply(JSONObject rec) throws JSONException {
				// Keeps the smallest rtt seen; for example, 120, then 80, then 150 leave 80.
				rec.put("fastHttpRtt", Math.min(rtt, rec.optInt("fastHttpRtt", rtt)));
			}
		});
	}
}
