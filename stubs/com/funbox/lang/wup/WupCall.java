// Stands in for the funbox lang library's handle of a submitted WUP batch. cancel() only marks the
// call: getResponse() still waits for the answer and callers check isCancelled().
package com.funbox.lang.wup;

import java.util.concurrent.Future;

public class WupCall {

    private final Future<WupResponse> future;
    private volatile boolean cancelled;

    WupCall(Future<WupResponse> future) {
        this.future = future;
    }

    public WupResponse getResponse() {
        try {
            return future.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
