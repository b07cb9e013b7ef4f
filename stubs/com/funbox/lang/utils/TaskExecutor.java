// Stands in for the funbox lang library's task executor: worker pool, main Handler and one
// background HandlerThread for queued tasks.
package com.funbox.lang.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class TaskExecutor {

    private static final Handler TASKS;

    static {
        HandlerThread thread = new HandlerThread("funbox-task");
        thread.setDaemon(true);
        thread.start();
        TASKS = new Handler(thread.getLooper());
    }

    public interface Task extends ThreadPool.Task {
    }

    public interface Callback<A, B> {
        void onCallback(A a, B b);
    }

    public interface ResultCallback<A, B> extends ThreadPool.PairCallback<A, B> {
    }

    public static Task execute(Runnable r) {
        return ThreadPool.submit(r)::cancel;
    }

    public static void runOnUiThread(Runnable r) {
        ThreadUtils.runOnUiThread(r);
    }

    public static Handler getUiHandler() {
        return ThreadPool.getMainHandler();
    }

    public static Handler getTaskHandler() {
        return TASKS;
    }

    public static void postTask(Runnable r) {
        TASKS.post(r);
    }

    public static <A, B> void invokeCallback(final Callback<A, B> cb, final A a, final B b) {
        getUiHandler().post(() -> {
            if (cb != null) {
                cb.onCallback(a, b);
            }
        });
    }
}
