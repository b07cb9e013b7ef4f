/*
 * Holds the log tag, the per-carrier HTTP DNS server lists, and a GET helper that asks one server
 * for a query and returns its body as text.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SDnsCommon {
	public static final String TAG = "smartdns";

	/**
	 * Applies to both connecting and reading, so one call can block for up to about twice this
	 * time.
	 */
	private static final int HTTP_TIMEOUT_MS = 3000;

	// 各运营商的 HTTP DNS 服务器
	public static final String[] CMcHttpDnsArray = {"cm1.httpdns.example", "cm2.httpdns.example"};
	public static final String[] CtlHttpDnsArray = {"ct1.httpdns.example", "ct2.httpdns.example"};
	public static final String[] CncHttpDnsArray = {"cu1.httpdns.example", "cu2.httpdns.example"};
	public static final String[] EduHttpDnsArray = {"edu1.httpdns.example"};

	/**
	 * GET http://server/dns + query. Returns the body of a 200 reply, or null when there is no reply.
	 */
	public static String getHttpURLConnectionResult(String server, String query, Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://" + server + "/dns" + query).openConnection();
			conn.setConnectTimeout(HTTP_TIMEOUT_MS);
			conn.setReadTimeout(HTTP_TIMEOUT_MS);
			// A null map sends no extra headers.
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			// Any non-200 status returns null, the same as a failure, so callers can't tell the
			// two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.i(TAG, "http dns " + server + " failed: " + e);
			return null;
		} finally {
			// Disconnect runs on every path, including the early return on a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
