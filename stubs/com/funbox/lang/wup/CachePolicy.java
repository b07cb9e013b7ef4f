// Stands in for the funbox lang library's WUP cache policy.
package com.funbox.lang.wup;

public enum CachePolicy {
    ONLY_NET, CACHE_NET, ONLY_CACHE
}
