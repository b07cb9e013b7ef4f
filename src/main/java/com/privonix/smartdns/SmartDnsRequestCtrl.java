package com.privonix.smartdns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the HTTP DNS queries of one getByName (rid) to the thread pool, and falls back to the system
 * resolver once per rid.
 */
public class SmartDnsRequestCtrl {
	private static final long SCHEDULE_STEP_MS = 500;

	private final SmartDnsImpl mSmartDns;
	private final AtomicBoolean mRunning = new AtomicBoolean(false);
	private final Set<Integer> mSwitched = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
	private final ConcurrentHashMap<String, List<Future<?>>> mPending = new ConcurrentHashMap<String, List<Future<?>>>();

	public SmartDnsRequestCtrl(SmartDnsImpl sdns) {
		mSmartDns = sdns;
	}

	public void start() {
		mRunning.set(true);
	}

	public void stop() {
		mRunning.set(false);
		for (String host : mPending.keySet()) {
			cancelRequest(host);
		}
	}

	/**
	 * After half the timeout the system resolver is asked, unless an answer is already stored or the
	 * switch for rid was made.
	 */
	public void scheduleGetApiTask(final String host, final int rid, final Integer waiter, long timeout) {
		track(host, mSmartDns.getThreadPool().schedule(new Runnable() {
			@Override
			public void run() {
				if (mSmartDns.getDatabase().getIPInfo(host) == null && !isSwitchFinished(rid)) {
					new SmartDnsRequest(mSmartDns, host, null, rid, SmartDnsRequestCtrl.this).queryByHostName(waiter, rid);
				}
			}
		}, timeout / 2));
	}

	/**
	 * Queries at most max of the servers at once. Returns how many were sent, or -1 when none could be.
	 */
	public int sendRequest(ArrayList<String> servers, String host, int rid, final Integer waiter, int max) {
		if (!mRunning.get()) {
			return -1;
		}
		int sent = 0;
		for (String srv : servers) {
			if (sent >= max) {
				break;
			}
			final SmartDnsRequest req = new SmartDnsRequest(mSmartDns, host, srv, rid, this);
			if (!mSmartDns.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					req.queryByHttpDns(waiter, true);
				}
			})) {
				return sent == 0 ? -1 : sent;
			}
			sent++;
		}
		return sent;
	}

	/**
	 * Queries the servers one after another, SCHEDULE_STEP_MS apart, until cancelRequest(host).
	 */
	public void sendWithSchedule(ArrayList<String> servers, String host, int rid, final Integer waiter) {
		for (int i = 0; i < servers.size(); i++) {
			final SmartDnsRequest req = new SmartDnsRequest(mSmartDns, host, servers.get(i), rid, this);
			track(host, mSmartDns.getThreadPool().schedule(new Runnable() {
				@Override
				public void run() {
					req.queryByHttpDns(waiter, false);
				}
			}, (i + 1) * SCHEDULE_STEP_MS));
		}
	}

	public synchronized void cancelRequest(String host) {
		List<Future<?>> list = mPending.remove(host);
		if (list != null) {
			for (Future<?> f : list) {
				f.cancel(false);
			}
		}
	}

	/**
	 * The first call for a rid makes the switch to the system resolver and gets false; later calls get true.
	 */
	public boolean isSwitchFinished(int rid) {
		return !mSwitched.add(rid);
	}

	private synchronized void track(String host, Future<?> f) {
		List<Future<?>> list = mPending.get(host);
		if (list == null) {
			mPending.putIfAbsent(host, new CopyOnWriteArrayList<Future<?>>());
			list = mPending.get(host);
		}
		for (Future<?> old : list) {
			if (old.isDone()) {
				list.remove(old);
			}
		}
		list.add(f);
	}
}
