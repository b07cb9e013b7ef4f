/*
 * Keeps the HTTP DNS servers in insertion order with their carrier, the resolved IPs per host with
 * an expiry, and the client's WAN IP, all behind one lock. insert replaces a host's whole list at
 * once, and getIPInfo drops that list on the first read after it expires. Expiry comes from the
 * global time, capped by a per-host time when one is set.
 */
package com.privonix.smartdns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * In-memory store of the HTTP DNS servers (by carrier), the resolved IPs per host and the user's WAN IP.
 */
public class SmartDatabase {
	static final int FLAG_HTTP = 1;
	static final int FLAG_CDN = 2;

	/**
	 * Accepts a dotted IPv4 address with each part from 0 to 255, or a hex string containing
	 * colons as an IPv6 form.
	 */
	private static final Pattern IP_PATTERN = Pattern.compile(
			"((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)|[0-9a-fA-F]*:[0-9a-fA-F:.]+");

	public static class DnsIPInfo {
		final String ip;
		final int flags;
		final long expireAt;

		DnsIPInfo(String ip, int flags, long expireAt) {
			this.ip = ip;
			this.flags = flags;
			this.expireAt = expireAt;
		}

		public boolean hasHttpFlag() {
			return (flags & FLAG_HTTP) != 0;
		}

		public boolean hasCdnFlag() {
			return (flags & FLAG_CDN) != 0;
		}
	}

	private final LinkedHashMap<String, String> mHttpDnsSrv = new LinkedHashMap<String, String>();
	private final HashMap<String, ArrayList<DnsIPInfo>> mIPs = new HashMap<String, ArrayList<DnsIPInfo>>();
	private final HashMap<String, Long> mHostExpireMs = new HashMap<String, Long>();
	private long mExpireMs = 10 * 60 * 1000;
	private String mUserWanIP;

	public synchronized void InsertHttpDnsSrv(ArrayList<String> list, String isp) {
		for (String srv : list) {
			if (!srv.isEmpty()) {
				// Putting a known server again updates its carrier but keeps its place in the
				// order.
				mHttpDnsSrv.put(srv, isp);
			}
		}
	}

	public synchronized void removeHttpDnsSrv(ArrayList<String> list) {
		for (String srv : list) {
			mHttpDnsSrv.remove(srv);
		}
	}

	public synchronized ArrayList<String> getHttpDnsSrvWithSameIsp(String isp, int max) {
		ArrayList<String> ret = new ArrayList<String>();
		for (Map.Entry<String, String> e : mHttpDnsSrv.entrySet()) {
			// Keeps the first max servers of that carrier in insertion order.
			if (ret.size() < max && e.getValue().equals(isp)) {
				ret.add(e.getKey());
			}
		}
		return ret;
	}

	public synchronized ArrayList<String> getDefaultHttpDns() {
		return new ArrayList<String>(mHttpDnsSrv.keySet());
	}

	/**
	 * One server of every carrier other than isp.
	 */
	public synchronized ArrayList<String> getOnceSrvExcepte(String isp) {
		ArrayList<String> ret = new ArrayList<String>();
		HashSet<String> seen = new HashSet<String>();
		// Seeding seen with isp skips that carrier. For example, servers a and b on cm, c on ct
		// and d on cu, with isp cm, give [c, d].
		seen.add(isp);
		for (Map.Entry<String, String> e : mHttpDnsSrv.entrySet()) {
			if (seen.add(e.getValue())) {
				ret.add(e.getKey());
			}
		}
		return ret;
	}

	public synchronized String getUserWanIP() {
		return mUserWanIP;
	}

	public synchronized void setUserWanIP(String ip) {
		mUserWanIP = ip;
	}

	/**
	 * Replaces the host's cached IPs with the valid ones of the list; returns how many were valid.
	 */
	public int InsertIPs(String host, ArrayList<String> ips, boolean httpFlag, String isp) {
		return insert(host, ips, httpFlag ? FLAG_HTTP : 0);
	}

	synchronized int insert(String host, ArrayList<String> ips, int flags) {
		Long hostMs = mHostExpireMs.get(host);
		// The per-host time can only shorten the global one. For example, a global 600000 ms and a
		// host 60000 ms expire 60 s after insert.
		long expireAt = System.currentTimeMillis() + (hostMs == null ? mExpireMs : Math.min(hostMs, mExpireMs));
		ArrayList<DnsIPInfo> list = new ArrayList<DnsIPInfo>();
		for (String ip : ips) {
			if (ip != null && IP_PATTERN.matcher(ip).matches()) {
				list.add(new DnsIPInfo(ip, flags, expireAt));
			}
		}
		// When no IP is valid, the old list stays in place and 0 is returned.
		if (!list.isEmpty()) {
			mIPs.put(host, list);
		}
		return list.size();
	}

	public synchronized ArrayList<DnsIPInfo> getIPInfo(String host) {
		ArrayList<DnsIPInfo> list = mIPs.get(host);
		// All entries of a list share one expireAt and empty lists are never stored, so the first
		// entry decides expiry for the whole list.
		if (list == null || list.get(0).expireAt < System.currentTimeMillis()) {
			mIPs.remove(host);
			return null;
		}
		// Returns a copy, so callers can iterate it without holding the lock.
		return new ArrayList<DnsIPInfo>(list);
	}

	public ArrayList<String> toIPArray(ArrayList<DnsIPInfo> table) {
		ArrayList<String> ret = new ArrayList<String>();
		for (DnsIPInfo info : table) {
			ret.add(info.ip);
		}
		return ret;
	}

	public synchronized void clearCache(String host) {
		mIPs.remove(host);
	}

	public synchronized void setExpireTime(long ms) {
		mExpireMs = ms;
	}

	public synchronized void setExpireTime(String host, long ms) {
		mHostExpireMs.put(host, ms);
	}
}
