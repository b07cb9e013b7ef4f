// Stands in for the funbox lang library's answer source.
package com.funbox.lang.wup;

public enum DataFrom {
    Net, Cache
}
