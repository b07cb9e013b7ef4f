/*
 * Singleton registry that runs request tasks on the thread pool and routes incoming responses to
 * them by request id. addTask queues a task and schedules processQueue, which drains the queue and
 * registers each task in runningTasks. For each task it submits a job that blocks in execute, then
 * unregisters the task and fires its callback. onResponse looks up the running task for an id and
 * hands it the payload. All map and queue access is synchronized on the manager.
 */
package com.duowan.huakui.utils.task;

import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.ThreadPool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 请求任务管理者，该单例类管理所有请求任务，包括该请求完成与否、请求响应回包处理。
 */
public class TaskManager {

    private static volatile TaskManager instance;

    /**
     * 管理正在运行的任务
     */
    private Map<Long, RequestTask<?>> runningTasks;
    /**
     * 任务消费者
     */
    private Map<Long, ThreadPool.Job> futures;
    private LinkedList<RequestTask<?>> pendingTasks;

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public TaskManager() {
        runningTasks = new HashMap<Long, RequestTask<?>>();
        futures = new HashMap<Long, ThreadPool.Job>();
        pendingTasks = new LinkedList<RequestTask<?>>();
    }

    /**
     * 添加异步请求任务
     */
    public synchronized <V> void addTask(final RequestTask<V> task) {
        pendingTasks.add(task);
        scheduleProcessing();
    }

    /**
     * 安排请求任务处理，将等待的请求放入线程池处理
     */
    public void scheduleProcessing() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    /**
     * 取出等待的请求，逐个在线程池中启动
     */
    public synchronized void processQueue() {
        while (true) {
            final RequestTask<?> task = pendingTasks.poll();
            if (task == null) {
                break;
            }

            final Long requestId = task.getRequestId();
            RequestTask<?> existingTask = runningTasks.get(requestId);
            // A task whose id is already running is dropped with a warning and never gets a
            // callback.
            if (existingTask != null) {
                BoxLog.warn(this, "任务已存在,不受理" + existingTask);
                continue;
            }
            // 记录当前正在处理的任务
            runningTasks.put(requestId, task);

            // 在线程池中启动任务
            ThreadPool.Job future = ThreadPool
                    .submit(new Runnable() {
                        public void run() {
                            task.execute();
                            // This removal waits for the manager lock, which processQueue holds
                            // until its loop ends, so futures.put below always comes before the
                            // matching remove.
                            synchronized (TaskManager.this) {
                                runningTasks.remove(requestId);
                                futures.remove(requestId);
                            }
                            // The callback runs after unregistering and outside the lock, so a
                            // callback that adds a task with the same id is not rejected as a
                            // duplicate.
                            task.notifyCallback();
                        }
                    });
            futures.put(requestId, future);
        }
    }

    /**
     * 接收返回数据处理
     */
    @SuppressWarnings("unchecked")
    public synchronized void onResponse(long requestId, Object response) {
        RequestTask<?> task = runningTasks.get(requestId);
        
        if (task==null) {
            BoxLog.warn(this, "找不到该请求任务，响应不处理");
        } else {
        	task.setResponse(response);
		}
        
    }

}
