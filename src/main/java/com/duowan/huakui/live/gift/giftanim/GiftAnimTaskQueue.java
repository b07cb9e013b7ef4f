/*
 * Process-wide singleton that holds gift animation tasks in two lists. add puts a task into both
 * runningTasks and pendingTasks. drainPending hands out and empties the pending list, copyRunning
 * takes a snapshot of the running list, and remove drops a task from the running list. Each list
 * is guarded by its own monitor.
 */
package com.duowan.huakui.live.gift.giftanim;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物动画任务列表
 */
public class GiftAnimTaskQueue {
    private final ArrayList<GiftAnimTask> runningTasks = new ArrayList<GiftAnimTask>();
    private final ArrayList<GiftAnimTask> pendingTasks = new ArrayList<GiftAnimTask>();

    public static GiftAnimTaskQueue getInstance() {
        return Holder.INSTANCE;
    }

    private GiftAnimTaskQueue() {

    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while other threads add or
     * remove tasks.
     */
    List<GiftAnimTask> copyRunning() {
        List<GiftAnimTask> result = new ArrayList<GiftAnimTask>();
        synchronized (runningTasks) {
            for (GiftAnimTask task : runningTasks) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * Removes the task only from the running list; retryCount is used only in the log messages. A
     * task that was not there produces an error log and a false result.
     */
    public boolean remove(GiftAnimTask task, int retryCount) {
        boolean exist;
        synchronized (runningTasks) {
            exist = runningTasks.remove(task);
        }
        if (GiftAnimLog.enabled && runningTasks.size() == 0) {
            GiftAnimLog.verbose(this, "remove %s left %d %d", task, retryCount, runningTasks.size());
        }
        if (!exist) {
            GiftAnimLog.error(this, "remove error, not exist: %s %d", task, retryCount);
        }
        return exist;
    }

    /**
     * Finished tasks are ignored. markAdded runs only when the task is new to the running list,
     * and the pending check runs separately, so a task already running can still be queued as
     * pending once.
     */
    void add(GiftAnimTask task) {
        if (task.isFinished()) {
            return;
        }
        synchronized (runningTasks) {
            if (runningTasks.contains(task)) {
                GiftAnimLog.warn(this, "already has %s", task);
            } else {
                task.markAdded();
                runningTasks.add(task);
                if (GiftAnimLog.enabled) {
                    GiftAnimLog.verbose(this, "add list in all %s %d %d", task, task.getId(), runningTasks.size());
                }
            }
        }
        synchronized (pendingTasks) {
            if (pendingTasks.contains(task)) {
                GiftAnimLog.warn(this, "listLastIn already has %s", task);
                return;
            }
            pendingTasks.add(task);
            if (GiftAnimLog.enabled) {
                GiftAnimLog.verbose(this, "listLastIn add list in all %s %d %d", task, task.getId(), pendingTasks.size());
            }
        }
    }

    /**
     * Snapshot and clear happen under one lock, so each pending task is handed out by one call
     * only, until add queues it again.
     */
    List<GiftAnimTask> drainPending() {
        List<GiftAnimTask> result = new ArrayList<GiftAnimTask>();
        synchronized (pendingTasks) {
            for (GiftAnimTask task : pendingTasks) {
                result.add(task);
            }
            pendingTasks.clear();
        }
        return result;
    }

    /**
     * The two lists are cleared one after the other under separate locks, so another thread can
     * briefly see one list empty while the other is not.
     */
    public void clear() {
        synchronized (runningTasks) {
            runningTasks.clear();
        }
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    private static final class Holder {
        private static final GiftAnimTaskQueue INSTANCE = new GiftAnimTaskQueue();
    }
}
