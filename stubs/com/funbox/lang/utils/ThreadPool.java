// Stands in for the funbox lang library's thread pool: the one shared worker pool and main-thread
// Handler the other funbox helpers use too.
package com.funbox.lang.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "funbox-worker");
        t.setDaemon(true);
        return t;
    });

    public interface Task {
        boolean cancel(boolean mayInterrupt);
    }

    public interface Job extends Task {
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    public interface PairCallback<A, B> {
        void onResult(A a, B b);
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static void execute(Runnable r) {
        WORKERS.execute(r);
    }

    public static Job submit(Runnable r) {
        Future<?> f = WORKERS.submit(r);
        return f::cancel;
    }

    public static <T> Runnable postCallback(final ResultCallback<T> cb, final T t) {
        return post(() -> {
            if (cb != null) {
                cb.onResult(t);
            }
        });
    }

    public static <A, B> Runnable postCallback(final PairCallback<A, B> cb, final A a, final B b) {
        return post(() -> {
            if (cb != null) {
                cb.onResult(a, b);
            }
        });
    }

    private static Runnable post(Runnable r) {
        MAIN.post(r);
        return r;
    }
}
