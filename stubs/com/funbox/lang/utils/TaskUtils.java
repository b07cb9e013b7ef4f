// Stands in for the funbox lang library's async task helpers (worker pool, main-thread results).
package com.funbox.lang.utils;

public class TaskUtils {

    public interface Callback<T> extends ThreadPool.ResultCallback<T> {
    }

    public interface BiCallback<A, B> {
        void onComplete(A a, B b);
    }

    public interface TaskHandle extends ThreadPool.Task {
    }

    public static TaskHandle runAsync(Runnable r) {
        return ThreadPool.submit(r)::cancel;
    }

    public static <T> void deliverResult(Callback<T> cb, T t) {
        ThreadPool.postCallback(cb, t);
    }

    public static <A, B> void invokeCallback(final BiCallback<A, B> cb, final A a, final B b) {
        ThreadPool.getMainHandler().post(() -> {
            if (cb != null) {
                cb.onComplete(a, b);
            }
        });
    }
}
