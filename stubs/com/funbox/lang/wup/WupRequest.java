// Stands in for the funbox lang library's WUP request: fills WupParams, parses the answer.
package com.funbox.lang.wup;

import com.duowan.jce.wup.UniPacket;

public abstract class WupRequest<T> {

    public abstract void encode(WupParams p);

    /** ret is -1 and rsp null when no answer came (or none is cached). */
    protected abstract T parseResponse(DataFrom from, int ret, UniPacket rsp);
}
