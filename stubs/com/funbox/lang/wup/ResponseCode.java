// Stands in for the funbox lang library's WUP transport status.
package com.funbox.lang.wup;

public enum ResponseCode {
    SUCCESS, ERR_NET_NULL, ERR_SERVER
}
