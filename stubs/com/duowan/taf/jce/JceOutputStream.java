/*
 * Stand-in for the JCE runtime's writer: tars-core's TarsOutputStream, which has every write(value, tag)
 * the structs call, with strings in UTF-8.
 */
package com.duowan.taf.jce;

import com.qq.tars.protocol.tars.TarsOutputStream;

public class JceOutputStream extends TarsOutputStream {

    public JceOutputStream() {
        setServerEncoding("UTF-8");
    }
}
