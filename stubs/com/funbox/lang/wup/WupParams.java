// Stands in for the funbox lang library's WUP request parameters: servant, function, named values
// and an optional cache key.
package com.funbox.lang.wup;

import java.util.LinkedHashMap;
import java.util.Map;

public class WupParams {

    public String servantName, funcName, cacheKey;
    final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
