/*
 * Forwards server setup, lookups, cache expiry and the WAN IP to SmartDnsImpl.Instance(), and
 * release to SmartDnsImpl.Release, all through static methods.
 */
package com.privonix.smartdns;

import java.util.ArrayList;

/**
 * Static entry points over the process-wide SmartDnsImpl.
 */
public class SmartDns {

	public static class DNS_RES {
		public boolean success;
		public ArrayList<String> IPList;
		public String errMsg;
		public int dnsResFlag;
	}

	public static void SetHttpDnsAddr(ArrayList<String> list, String isp) {
		SmartDnsImpl.Instance().addHttpDnsSrv(list, isp);
	}

	public static void setDefaultHttpDnsAddr(boolean enable) {
		SmartDnsImpl.Instance().setDefaultHttpDnsAddr(enable);
	}

	public static DNS_RES getByName(String host, long timeout_ms, int flag) {
		return SmartDnsImpl.Instance().getByName(host, timeout_ms, flag);
	}

	public static void setDnsCacheExpireTimeMs(long timeout_ms) {
		SmartDnsImpl.Instance().getDatabase().setExpireTime(timeout_ms);
	}

	/**
	 * The per-host time is used only when it is shorter than the global one.
	 */
	public static void setDnsCacheExpireTimeMs(String host, long timeout_ms) {
		SmartDnsImpl.Instance().getDatabase().setExpireTime(host, timeout_ms);
	}

	public static void release() {
		SmartDnsImpl.Release();
	}

	public static String getClientWanIp() {
		return SmartDnsImpl.Instance().getMyWanIP();
	}
}
