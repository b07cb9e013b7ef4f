// Stands in for the funbox lang library's WUP callback (called on the main thread).
package com.funbox.lang.wup;

public interface WupCallback {

    void onResponse(WupResponse response);
}
