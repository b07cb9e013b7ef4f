package com.privonix.smartdns;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The request thread pool. A task is refused when the pool is stopped or too many tasks wait.
 */
public class SmartDnsThread {
	private static final int MAX_WAITING = 64;

	private final ScheduledThreadPoolExecutor mPool = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SmartDns");
			t.setDaemon(true);
			return t;
		}
	});

	public boolean execute(Runnable task) {
		if (mPool.isShutdown() || mPool.getQueue().size() >= MAX_WAITING) {
			return false;
		}
		mPool.execute(task);
		return true;
	}

	public ScheduledFuture<?> schedule(Runnable task, long delayMs) {
		return mPool.schedule(task, delayMs, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		mPool.shutdownNow();
	}
}
