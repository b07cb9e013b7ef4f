// Stands in for the funbox lang library's WUP batch answer: transport status plus, per request
// class, the parsed value and the server's ret.
package com.funbox.lang.wup;

import java.util.HashMap;
import java.util.Map;

public class WupResponse {

    ResponseCode code;
    private final Map<Class<?>, Object> values = new HashMap<>();
    private final Map<Class<?>, Integer> rets = new HashMap<>();

    WupResponse(ResponseCode code) {
        this.code = code;
    }

    void put(Class<?> reqClass, Object value, int ret) {
        values.put(reqClass, value);
        rets.put(reqClass, ret);
    }

    public ResponseCode getResponseCode() {
        return code;
    }

    public Object getResponse(Class<?> reqClass) {
        return values.get(reqClass);
    }

    public int getResultCode(Class<?> reqClass) {
        Integer ret = rets.get(reqClass);
        return ret == null ? -1 : ret;
    }
}
