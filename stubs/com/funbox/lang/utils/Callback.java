// Stands in for the funbox lang library's result callback type.
package com.funbox.lang.utils;

public interface Callback<T> extends ThreadPool.ResultCallback<T> {
}
