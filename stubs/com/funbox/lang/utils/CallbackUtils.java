// Stands in for the funbox lang library's callback helper: delivers results on the main thread.
package com.funbox.lang.utils;

public class CallbackUtils {

    public interface Callback<T> extends ThreadPool.ResultCallback<T> {
    }

    public static <T> void invoke(Callback<T> cb, T t) {
        ThreadPool.postCallback(cb, t);
    }
}
