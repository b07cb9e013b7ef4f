package com.privonix.smartdns;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Resolves the CDN names an HTTP DNS server gives for a host (status 2) with the system resolver.
 */
public class SmartDnsCdn {
	private static SmartDnsImpl sSmartDns;
	private static JSONArray sStats = new JSONArray();

	public static class CdnRes {
		public boolean bSucess;
		public int cnt;
		public JSONArray requestStats;
	}

	public static void setSmartDns(SmartDnsImpl sdns) {
		sSmartDns = sdns;
	}

	/**
	 * The IPs of all names are stored for host with the CDN flag; requestStats lists every lookup
	 * since the last clear().
	 */
	public static synchronized CdnRes process(int rid, String cdnJsonArray, String host) {
		CdnRes res = new CdnRes();
		res.requestStats = sStats;
		ArrayList<String> ips = new ArrayList<String>();
		try {
			JSONArray names = new JSONArray(cdnJsonArray);
			for (int i = 0; i < names.length(); i++) {
				String name = names.getString(i);
				long start = System.currentTimeMillis();
				String result;
				try {
					InetAddress[] addrs = InetAddress.getAllByName(name);
					for (InetAddress addr : addrs) {
						ips.add(addr.getHostAddress());
					}
					result = String.valueOf(addrs.length);
				} catch (UnknownHostException e) {
					result = "UnknownHostException";
				}
				sStats.put(new JSONObject().put("rid", rid).put("cdn", name).put("res", result)
						.put("cost", System.currentTimeMillis() - start));
			}
		} catch (JSONException e) {
			Log.i(SDnsCommon.TAG, "bad cdn list for " + host + ": " + e);
		}
		res.cnt = sSmartDns.getDatabase().insert(host, ips, SmartDatabase.FLAG_CDN);
		res.bSucess = res.cnt > 0;
		return res;
	}

	public static synchronized void clear() {
		sStats = new JSONArray();
	}
}
