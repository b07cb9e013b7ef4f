// Stands in for the funbox lang library's async helpers (main Handler, result callback type).
package com.funbox.lang.utils;

import android.os.Handler;

public class AsyncUtils {

    public interface Callback<T> extends TaskUtils.Callback<T> {
    }

    public static Handler getHandler() {
        return ThreadPool.getMainHandler();
    }
}
