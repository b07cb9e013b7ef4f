// Stands in for the funbox lang library's callback types.
package com.funbox.lang.utils;

public class Callbacks {

    public interface ResultCallback<T> extends ThreadPool.ResultCallback<T> {
    }
}
