// Stands in for the funbox lang library's thread helpers (main Handler, worker pool, main-thread
// callbacks).
package com.funbox.lang.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public interface Callback<A, B> extends ThreadPool.PairCallback<A, B> {
    }

    public static Handler getHandler() {
        return ThreadPool.getMainHandler();
    }

    public static void execute(Runnable r) {
        ThreadPool.execute(r);
    }

    /** Runs r now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getHandler().post(r);
        }
    }

    public static <A, B> void invokeCallback(Callback<A, B> cb, A a, B b) {
        ThreadPool.postCallback(cb, a, b);
    }
}
