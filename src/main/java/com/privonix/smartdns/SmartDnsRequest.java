/*
 * Runs one lookup of a host, under request id rid, against one HTTP DNS server. queryByHttpDns
 * fetches the reply, and handleHttpJson stores its IPs or CDN results in the database and updates
 * the shared ISP and WAN IP. On failure the system resolver is tried through switchToGetHostByName
 * unless the control reports that switch finished. On success the caller's waiter is notified so
 * SmartDnsImpl can read the database; details collect in m_jStats and go to the stats object.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDnsRequest{

	private SmartDnsImpl mSmartDns;
	private String mHost;
	private String mHttpDns;
	private int mrid;
	/**
	 * Per-request details (server, timings, result, message) handed to stats at the end of
	 * queryByHttpDns.
	 */
	JSONObject m_jStats;
	private SmartDnsRequestCtrl mCtrl;
	
	SmartDnsRequest(SmartDnsImpl sdns, String host, String httpdns, int rid, SmartDnsRequestCtrl ctrl){
		mHost = host;
		mHttpDns = httpdns;
		mSmartDns = sdns;
		m_jStats = new JSONObject();
		setRid(rid);
		mCtrl = ctrl;
	}
	
	/**
	 * Returns true only when usable results were stored. Status 1 needs InsertIPs to accept at
	 * least one IP and status 2 needs CDN processing to succeed; status 0, other statuses and
	 * unparsable JSON fail. org.json getJSONObject and getString throw on a missing key, so a
	 * status-1 reply without results.result ends in the catch.
	 */
	private boolean handleHttpJson(String json){
		boolean ret = true;
		int ip_count = 0;
		String httpRes = "res_fail";
		String strMsg = new String("10000");
		 
		try {
			JSONObject dns = new JSONObject(json);
			int status = dns.getInt("status");
			
			if ( status == 1 ) {
				JSONArray ips = dns.getJSONArray("message");
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i<ips.length();i++){
					String ip = ips.getString(i);
					list.add(ip);
				}
				
				String dns_isp = "ISP_UNKNWON";
				JSONObject jisps = dns.getJSONObject("results");
				if (jisps != null){
					JSONObject jisp = jisps.getJSONObject("result");
					if (jisp != null){
						String isp = new String();
						isp = jisp.getString("user_isp");

						if (isp != null){
							Log.i(SDnsCommon.TAG, "user_isp=" + isp);
							
							// Substring match in this order; the first hit sets the shared ISP and
							// the later ones are not checked.
							if (isp.contains("DianXin")){
								mSmartDns.setIsp("ISP_DianXin");
								Log.i(SDnsCommon.TAG, "user_isp=CTL");
							}
							else if (isp.contains("JiaoYuWang")){
								mSmartDns.setIsp("ISP_JiaoYuWang");
								Log.i(SDnsCommon.TAG, "user_isp=ISP_EDU");
							}
							else if (isp.contains("LianTong")){
								mSmartDns.setIsp("ISP_LianTong");								
								Log.i(SDnsCommon.TAG, "user_isp=ISP_CNC");
							}
							else if (isp.contains("YiDong")){
								mSmartDns.setIsp("ISP_YiDong");
								Log.i(SDnsCommon.TAG, "user_isp=ISP_CMC");
							}
						}

						String user_ip = new String();
						user_ip = jisp.getString("user_ip");
						if (user_ip != null){
							mSmartDns.getDatabase().setUserWanIP(user_ip);
						}
						
						// dns_isp is normalised the same way and stored with the IPs; an unmatched
						// value is kept as received.
						dns_isp = jisp.getString("dns_isp");
						if (dns_isp == null) {
							dns_isp = "ISP_UNKNWON";
						}
						else {
							Log.i(SDnsCommon.TAG, "dns_isp=" + dns_isp);
							if (dns_isp.contains("DianXin")){
								Log.i(SDnsCommon.TAG, "dns_isp=CTL");
								dns_isp = "ISP_DianXin";
							}
							else if (dns_isp.contains("JiaoYuWang")){
								Log.i(SDnsCommon.TAG, "user_isp=ISP_EDU");
								dns_isp = "ISP_JiaoYuWang";
							}
							else if (dns_isp.contains("LianTong")){
								Log.i(SDnsCommon.TAG, "user_isp=ISP_CNC");
								dns_isp = "ISP_LianTong";
							}
							else if (dns_isp.contains("YiDong")){
								Log.i(SDnsCommon.TAG, "user_isp=ISP_CMC");
								dns_isp = "ISP_YiDong";
							}
						}
					}
				}
				
				//if no valid ip, treat this http response as fail
				ip_count = mSmartDns.getDatabase().InsertIPs(mHost, list, true, dns_isp);
				if (ip_count <= 0){
					ret = false;
					httpRes = "res_fail";
					strMsg = new String("no valid ip");
					Log.i(SDnsCommon.TAG, "handleHttpJson shit message, status field is 1, but no valid ip in messages filed");
				}
				else {
					httpRes = "res_success";
					strMsg = Integer.valueOf(ip_count).toString();
					mSmartDns.getStats().setFastResSrvForRequest(mrid, mHttpDns);
				}
			}
			else if ( status == 0 ) {
				ret = false;
				strMsg = dns.getString("message");
				Log.i(SDnsCommon.TAG, "handleHttpJson fail, err msg =" + strMsg + "rid=" + getRid());

				httpRes = "res_fail";
			}
			else if ( status == 2 ) {
				//返回错误码，使用CDN解析
				ret = true;
				httpRes = "res_fail";
				// Recorded before CDN processing, so this server is credited even if the CDN
				// resolution then fails.
				mSmartDns.getStats().setFastResSrvForRequest(mrid, mHttpDns);
				
				JSONArray cdn = dns.getJSONArray("message");
				SmartDnsCdn.CdnRes cdn_res = SmartDnsCdn.process(mrid, cdn.toString(), mHost);

				m_jStats.put("cdn", cdn_res.requestStats);
				if ( cdn_res.bSucess ) {
					ret = true;
					httpRes = "res_success";
					strMsg = Integer.valueOf(cdn_res.cnt).toString();
				}
				else{
					ret = false;
					Log.i(SDnsCommon.TAG, "cann't resolve host via CDN, errmsg=" + cdn_res.requestStats);
				}
			}
			else {
				ret = false;
				httpRes = "res_fail";
				// An unknown status becomes the message: status 3 gives "3".
				strMsg = Integer.valueOf(status).toString();
			}
			
		} catch (JSONException e) {
			ret = false;
			httpRes = "res_fail";
			strMsg = new String("res_json_exception");
			e.printStackTrace();
		}

		// Runs on every path and overwrites httpRes and msg for this request.
		try {
			m_jStats.put("httpRes", httpRes);
			m_jStats.put("msg", strMsg);
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Stores the IPs with false where the HTTP path passes true, and credits kGetHostbyName as the
	 * fast server. JSONException can only come from the stats puts.
	 */
	private boolean getHostByName() throws JSONException {
		boolean ret = false;
		final long timeCost = System.currentTimeMillis();
		try {
			InetAddress[] addr = InetAddress.getAllByName(mHost);
			if (addr.length > 0) {
				ArrayList<String> list = new ArrayList<String>();
				ret = true;

				for (InetAddress item : addr) {
					list.add(item.getHostAddress());
				}
				
				mSmartDns.getDatabase().InsertIPs(mHost, list, false, "ISP_UNKOWN");
				
				Log.i(SDnsCommon.TAG, "finish gethostbyname: name=" + mHost + " addr=" + addr.toString());

				m_jStats.put("getApiRes", Integer.valueOf(list.size()).toString());
				m_jStats.put("getApiCost", System.currentTimeMillis() - timeCost);

				mSmartDns.getStats().setFastResSrvForRequest(mrid, "kGetHostbyName");
			}

		} catch (UnknownHostException e) {
			ret = false;
			Log.i(SDnsCommon.TAG, "InetAddress.getByName exception, name=" + mHost);
			e.printStackTrace();

			m_jStats.put("getApiRes", "UnknownHostException");
			m_jStats.put("getApiCost", System.currentTimeMillis() - timeCost);
		}
		
		return ret;
	}

	public void queryByHttpDns(Integer waiter, boolean fallback){
		final long start_ms = System.currentTimeMillis();
		boolean isSucceed = false;
		long millis = -1;
		
		Log.i(SDnsCommon.TAG, "SmartDnsRequest.run begin, time="+System.currentTimeMillis() + " tid=" + Thread.currentThread().getId() + " rid =" + getRid() + " httpDns=" + mHttpDns);
		
		//Http请求IP
		String json = SDnsCommon.getHttpURLConnectionResult(mHttpDns, "?dns="+mHost, null);
		try {
			m_jStats.put("httpDns", mHttpDns);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// A missing reply falls back to the resolver only when fallback is true; a reply that
		// fails handling falls back whatever fallback says.
		if ( json == null ) {
			try {
				m_jStats.put("httpRes", "unres_timeout");
				m_jStats.put("msg", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(fallback){
				try {
					isSucceed = switchToGetHostByName();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			Log.i(SDnsCommon.TAG, "res: " + json + " host=" + mHost + " httpdns=" + mHttpDns + " rid=" + getRid());
			millis = System.currentTimeMillis()-start_ms;
			
			try {
				m_jStats.put("httpCost", millis);
				isSucceed = handleHttpJson(json);
				
				if (!isSucceed) {
					isSucceed = switchToGetHostByName();
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//wake up waiters when succeed
		if (isSucceed) {
			// notifyAll needs the monitor, so it runs only after the query thread in SmartDnsImpl
			// has released it by entering wait or leaving its block.
			synchronized(waiter) {
				Log.i(SDnsCommon.TAG, "SmartDnsRequest.run notify , time="+System.currentTimeMillis());
				waiter.notifyAll();
			}
		}
		
		//send stats to smartdns core
		mSmartDns.getStats().setRequestDetai(getRid(), m_jStats);
		
		// 记录本次获得的最小HTTP_RTT
		if (millis != -1) {
			mSmartDns.getStats().setFastHttpRttForRequest(mrid, (int)millis);
		}
		
		//clear stats
		SmartDnsCdn.clear();
	}
	
	private boolean switchToGetHostByName() throws JSONException {
		boolean ret = false;
		// When the control reports the switch done for this rid, returns false without resolving.
		if (mCtrl.isSwitchFinished(mrid)) {
			Log.i(SDnsCommon.TAG, "gethostbyname for rid " + mrid + "is assigned, so return now");
		}
		else{
			ret = getHostByName();
		}
		return ret;
	}
	
	/**
	 * Resolver-only path: rid is only logged, the lookup uses this request's host, and unlike
	 * queryByHttpDns it does not pass m_jStats to stats.
	 */
	public void queryByHostName(Object waiter, int rid) {
		Log.i(SDnsCommon.TAG, "assigned gethostbyname for rid " + rid);
		boolean res = false;
		try {
			res = getHostByName();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (res) {
			//wake up waiters when succeed
			synchronized(waiter) {
				Log.i(SDnsCommon.TAG, "SmartDnsRequest.run notify , time="+System.currentTimeMillis());
				waiter.notifyAll();
			}
		}
	}

	public int getRid() {
		return mrid;
	}

	public void setRid(int mrid) {
		this.mrid = mrid;
	}
}
