/*
 * Resolves host names through one shared SmartDnsImpl that owns the database, stats, request
 * control, thread pool and network receiver. getByName clamps the timeout, checks connectivity and
 * assigns a request id. It then answers from cached database rows when allowed, or sends HTTP DNS
 * requests through mRequestCtrl and waits on a per-host monitor until one notifies or the timeout
 * passes. On that network path the answer is read back from the database, since the requests store
 * their IPs there rather than returning them. setContext supplies the context used for network
 * checks and registers the receiver; Release stops the helpers and drops the instance.
 */
package com.privonix.smartdns;

import android.content.Context;
import android.util.Log;

import com.privonix.smartdns.net.DevNetHelper;
import com.privonix.smartdns.net.SDnsNetStateReceiver;
import com.privonix.smartdns.util.BitFlagHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsImpl {

	/**
	 * Created by Instance and cleared by Release, both under the class lock, so an Instance call
	 * after Release builds a fresh object.
	 */
	private static SmartDnsImpl s_pInstance = null;
	private SmartDatabase mDatabase;
	private SmartDnsStats mStats;
	private SmartDnsRequestCtrl mRequestCtrl;
	private SmartDnsThread mThreadPool;
	/**
	 * Set once by dealloc; afterwards getByName returns an error and adding or removing servers
	 * does nothing.
	 */
	private AtomicBoolean mRelease;
	private SDnsNetStateReceiver mNetRecver = null;
	
	/**
	 * Source of request ids; starts at 1 and rises by one for each getByName call that passes the
	 * network check.
	 */
	private AtomicInteger mIndex;
	/**
	 * ISP reported by HTTP DNS replies through setIsp; starts as ISP_UNKNWON.
	 */
	private AtomicReference<String> mIsp;
	/**
	 * Tracks whether the SDnsCommon arrays are inserted; getAndSet in setDefaultHttpDnsAddr turns
	 * repeated enable or disable calls into no-ops.
	 */
	private AtomicBoolean mDefaultEnable;
	private AtomicReference<Context> mContext = new AtomicReference<Context>(null);
	
	public HashSet<String> mDnsSrvSet = new HashSet<String>();
	/**
	 * Maps a host to the rid of its first query. putIfAbsent keeps that first Integer, so
	 * concurrent queries for one host share one object as their wait/notify monitor; entries are
	 * not removed here.
	 */
	ConcurrentMap<String, Integer> mHostWaiters = new ConcurrentHashMap<String, Integer>();
	
	private SmartDnsImpl(){
		setDatabase(new SmartDatabase());
		setThreadPool(new SmartDnsThread());
		mRelease = new AtomicBoolean(false);
		mIndex = new AtomicInteger(1);
		mIsp = new AtomicReference<String>("ISP_UNKNWON");
		mDefaultEnable = new AtomicBoolean(false);
		
		SmartDnsCdn.setSmartDns(this);

		setStats(new SmartDnsStats(this));
		getStats().start();
		
		mRequestCtrl = new SmartDnsRequestCtrl(this);
		mRequestCtrl.start();
		
		mNetRecver = new SDnsNetStateReceiver(this);
	}
	
	public static synchronized SmartDnsImpl Instance(){
		if (s_pInstance == null){
			s_pInstance = new SmartDnsImpl();
		}
		return s_pInstance;
	}
	
	/**
	 * Stops stats, request control and thread pool only on the first call; the flag makes later
	 * calls do nothing.
	 */
	private void dealloc(){
		if (!mRelease.get()){
			mRelease.set(true);
			getStats().stop();
			mRequestCtrl.stop();
			getThreadPool().stop();
			
			mNetRecver.unregister(mContext.get());
		}
	}
	
	public static synchronized void Release(){
		if ( s_pInstance != null) {
			s_pInstance.dealloc();
			s_pInstance = null;
		}
		
	}

	/**
	 * Only the first context is kept and registered. compareAndSet lets only one of two racing
	 * first calls register.
	 */
	public void setContext(Context c){
		if ( mContext.compareAndSet(null, c)) {
			synchronized(this) {
				mNetRecver.register(c);
			}
		}
	}

	public Context getContext(){
		return mContext.get();
	}
	
	/**
	 * Enabling inserts all four arrays, each under its ISP name; disabling removes a fixed subset
	 * of seven addresses: the first two of CMc, Ctl and Cnc and the first of EduHttpDnsArray.
	 */
	public void setDefaultHttpDnsAddr(boolean set) {
		if (set && mDefaultEnable.getAndSet(true) == false) {
			ArrayList<String> addrArray = new ArrayList<String>();

			addrArray.addAll(Arrays.asList(SDnsCommon.CMcHttpDnsArray));
			addHttpDnsSrv(addrArray, "ISP_YiDong");
			addrArray.clear();
			
			addrArray.addAll(Arrays.asList(SDnsCommon.CtlHttpDnsArray));
			addHttpDnsSrv(addrArray, "ISP_DianXin");
			addrArray.clear();
			
			addrArray.addAll(Arrays.asList(SDnsCommon.CncHttpDnsArray));
			addHttpDnsSrv(addrArray, "ISP_LianTong");
			addrArray.clear();
			
			addrArray.addAll(Arrays.asList(SDnsCommon.EduHttpDnsArray));
			addHttpDnsSrv(addrArray, "ISP_JiaoYuWang");
		}
		else if (!set && mDefaultEnable.getAndSet(false)) {
			ArrayList<String> addrArray = new ArrayList<String>();
			addrArray.add(SDnsCommon.CMcHttpDnsArray[0]);
			addrArray.add(SDnsCommon.CMcHttpDnsArray[1]);
			addrArray.add(SDnsCommon.CtlHttpDnsArray[0]);
			addrArray.add(SDnsCommon.CtlHttpDnsArray[1]);
			addrArray.add(SDnsCommon.CncHttpDnsArray[0]);
			addrArray.add(SDnsCommon.CncHttpDnsArray[1]);
			addrArray.add(SDnsCommon.EduHttpDnsArray[0]);
			
			removeHttpDnsSrv(addrArray);
		}
	}
	
	public void setIsp(String isp){
		mIsp.set(isp);
	}

	public void addHttpDnsSrv(ArrayList< String> list, String isp){
		if (!mRelease.get()) {
			getDatabase().InsertHttpDnsSrv(list, isp);
		}
	}

	public void removeHttpDnsSrv(ArrayList<String> list){
		if (!mRelease.get()) {
			getDatabase().removeHttpDnsSrv(list);
		}
	}
	
	public String getMyWanIP(){
		return getDatabase().getUserWanIP();
	}
	
	private String toString(SmartDns.DNS_RES res){
		String str = "{DNS_RES: success=" + res.success;
		if (res.IPList != null){
			str += " iplist.size=" + res.IPList.size();
		}
		if (res.errMsg != null){
			str += " errmsg=" + res.errMsg;
		}
		str += "}";
		
		return str;
	}
	
	/**
	 * Sends first to servers matching isp, then to the default servers when that sendRequest
	 * returns 0 or less; a negative result there fails with an overload message and -1. Otherwise
	 * it returns 0 whether the wait was notified or timed out, so the caller must check the
	 * database.
	 */
	private int queryMobileIsp(String host, String isp, int rid, long timeout, SmartDns.DNS_RES res){
		mHostWaiters.putIfAbsent(host, rid);
		Integer waiter = mHostWaiters.get(host);
		
		// Scheduling and sending while holding the monitor means a request that finishes early
		// cannot run notifyAll before wait releases the lock, so its wake-up is not lost.
		synchronized(waiter) {
			ArrayList<String> httpDns = getDatabase().getHttpDnsSrvWithSameIsp(isp, 3);
			
			mRequestCtrl.scheduleGetApiTask(host, rid, waiter, timeout);
			int ret = mRequestCtrl.sendRequest(httpDns, host, rid, waiter, 3);
			
			if (ret <= 0){
				httpDns = getDatabase().getDefaultHttpDns();
				
				ret  = mRequestCtrl.sendRequest(httpDns, host, rid, waiter, 7);
				if (ret < 0) {
					res.success = false;
					res.errMsg = new String("smartdnsdk is overload");
					return -1;
				}
			}
			
			try {
				waiter.wait(timeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				res.errMsg = "InterruptedException";
				return -1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Chooses follow-up sends by the same-ISP sendRequest result. 0 or less falls back to default
	 * servers, where -1 means overload. Exactly 1 sends listExcptes with a count of 1; if that
	 * returns 1, its first entry is dropped and the rest are scheduled. 2 or more schedules the
	 * whole list. Returns 0 after the wait.
	 */
	private int queryExclMobileIsp(String host, int rid, String isp, long timeout, SmartDns.DNS_RES res){
		mHostWaiters.putIfAbsent(host, rid);
		Integer waiter = mHostWaiters.get(host);
		
		synchronized (waiter) {
			mRequestCtrl.scheduleGetApiTask(host, rid, waiter, timeout);
			
			ArrayList<String> listExcptes = getDatabase().getOnceSrvExcepte(isp);
			ArrayList<String> httpDns = getDatabase().getHttpDnsSrvWithSameIsp(isp, 2);
			ArrayList<String> defaultHttpDns = getDatabase().getDefaultHttpDns();
			
			int ret = 0;
			ret = mRequestCtrl.sendRequest(httpDns, host, rid, waiter, 2);
			if (ret <= 0) {
				ret = mRequestCtrl.sendRequest(defaultHttpDns, host, rid, waiter, 7);
				if (ret == -1) { 
					res.success = false;
					res.errMsg = new String("smartdnsdk is overload");
					return -1;
				}
			}
			else if (ret == 1) {
				ret = mRequestCtrl.sendRequest(listExcptes, host, rid, waiter, 1);
				if (ret == 1) {
					listExcptes.remove(0);
					mRequestCtrl.sendWithSchedule(listExcptes, host, rid, waiter);
				}
			}
			else if (ret >= 2) {
				mRequestCtrl.sendWithSchedule(listExcptes, host, rid, waiter);
			}
			try {
				waiter.wait(timeout);
			} 
			catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				res.errMsg = "InterruptedException";
				return -1;
			}
			catch(Exception e) {
				 e.printStackTrace();
				 Log.i(SDnsCommon.TAG, "exception:" +e.toString());
			}
		}
    	
    	return 0;
	}

	/**
	 * Clamps the timeout to 2000–5000 ms: 500 becomes 2000, 8000 becomes 5000, 3000 stays.
	 */
	public SmartDns.DNS_RES getByName(String domain, long timeout_ms, int flag){
		if (timeout_ms < 2000) {
			timeout_ms = 2000;
		}
		else if (timeout_ms > 5000) {
			timeout_ms = 5000;
		}
		
		SmartDns.DNS_RES res = new SmartDns.DNS_RES();
		res.success = false;
		res.IPList = null;
		res.errMsg = "unknow";
		res.dnsResFlag = 0;
		
		if (mRelease.get()){
			res.errMsg = "SmartDns has been released now";
			return res;
		}
		
		final long start_ms = System.currentTimeMillis();
		
		Log.i(SDnsCommon.TAG, "getByName begin, host=" + domain + " time=" + start_ms);

		//先看本地是否有网
		int netType = DevNetHelper.getNetworkType(mContext.get());
		// No network: returns before an id is assigned, so nothing is recorded in stats.
		if ( netType == 0) {
			res.success = false;
			res.errMsg = new String("network disconnected");
			Log.i(SDnsCommon.TAG, "getByName end, host=" + domain + " cost=" + (System.currentTimeMillis()-start_ms) + " " + toString(res));
			return res;
		}
		
		//分配本次请求唯一ID
		int index = mIndex.getAndAdd(1);
		
		//添加本次请求记录到状态中
		mStats.insertRequest(index, (int)timeout_ms, domain, netType);
		
		//本地数据库有没有该ip，有就直接返回
		if ((flag&1) != 0) {
			getDatabase().clearCache(domain);
		}
		
		if ((flag&1) == 0){
			ArrayList<SmartDatabase.DnsIPInfo> table = getDatabase().getIPInfo(domain);
			if ( table != null && !table.isEmpty()) {
				res.IPList = getDatabase().toIPArray(table);
				res.success = true;
				res.errMsg = new String("succeed");
				// Cache hits set flag value 1 and network results set 2, so callers can tell them
				// apart.
				res.dnsResFlag = BitFlagHelper.setFlag(res.dnsResFlag, 1);
				getStats().setRequestRes(index, "res_success", "res_local_cache", 10);
				
				Log.i(SDnsCommon.TAG, "getByName end, host=" + domain + " cost=" + (System.currentTimeMillis()-start_ms) + " " + toString(res));
				return res;
			}
		}
		
		String isp = mIsp.get();
		String local_isp = DevNetHelper.getISP(mContext.get());
		int ret = 0;
	
		// network types other than 2 and 1 with a known carrier query that carrier's servers
		if ( (netType!= 2 && netType!= 1) &&
				 !local_isp.equals("ISP_UNKNWON")) {
			ret = queryMobileIsp(domain, local_isp, index, timeout_ms, res);
		}
		else {
			// Otherwise the ISP learned from earlier HTTP DNS replies is used.
			ret = queryExclMobileIsp(domain, index, isp, timeout_ms, res);
		}
		
		//判断结果：码列表或错误
		ArrayList<SmartDatabase.DnsIPInfo> table = getDatabase().getIPInfo(domain);
		if ( table != null && !table.isEmpty()) {
			//本次请求成功后数据库中必须有数据能查出来，成功
			res.IPList = getDatabase().toIPArray(table);
			res.success = true;
			// On success errMsg carries the server recorded for this rid through
			// setFastResSrvForRequest.
			res.errMsg = mStats.getFastResSrvForRequest(index);
			res.dnsResFlag = BitFlagHelper.setFlag(res.dnsResFlag, 2);
			
			// The first row's flags choose which source is credited in stats; only an HTTP result
			// cancels the requests still pending for this domain.
			if (table.get(0).hasHttpFlag()){
				getStats().setRequestRes(index, "res_success", "res_http", System.currentTimeMillis() - start_ms);

				if (res.IPList.size() >= 1) {
					mRequestCtrl.cancelRequest(domain);
				}
			}
			else if (table.get(0).hasCdnFlag()) {	
				getStats().setRequestRes(index, "res_success", "res_cdn", System.currentTimeMillis() - start_ms);
			}
			else {
				getStats().setRequestRes(index, "res_success", "res_getApi", System.currentTimeMillis() - start_ms);
			}
		}
		else if (ret == 0){
			//查询HTTPDNS无结果,超时返回
			res.success = false;
			res.errMsg = new String("timeout");
			getStats().setRequestRes(index, "unres_timeout", "res_http", 10);
		}
		
		Log.i(SDnsCommon.TAG, "getByName end, host=" + domain + " cost=" + (System.currentTimeMillis()-start_ms) + " " + toString(res));
		return res;
	}
	
	public SmartDatabase getDatabase() {
		return mDatabase;
	}

	public void setDatabase(SmartDatabase mDatabase) {
		this.mDatabase = mDatabase;
	}

	SmartDnsStats getStats() {
		return mStats;
	}

	private void setStats(SmartDnsStats mStats) {
		this.mStats = mStats;
	}

	public SmartDnsThread getThreadPool() {
		return mThreadPool;
	}

	public void setThreadPool(SmartDnsThread mThreadPool) {
		this.mThreadPool = mThreadPool;
	}

}
