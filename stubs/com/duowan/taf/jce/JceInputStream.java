/*
 * Stand-in for the JCE runtime's reader, handing on to tars-core's TarsInputStream (which is final).
 * An absent tag gives the reader's default back: the value passed in for a primitive, null for a
 * string, byte[], struct or list. Strings are read as UTF-8.
 */
package com.duowan.taf.jce;

import com.qq.tars.protocol.tars.TarsInputStream;

public class JceInputStream {

    private final TarsInputStream is;

    public JceInputStream(byte[] bs) {
        this(new TarsInputStream(bs));
    }

    JceInputStream(TarsInputStream is) {
        this.is = is;
        is.setServerEncoding("UTF-8");
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return is.read(b, tag, isRequire);
    }

    public int read(int n, int tag, boolean isRequire) {
        return is.read(n, tag, isRequire);
    }

    public long read(long n, int tag, boolean isRequire) {
        return is.read(n, tag, isRequire);
    }

    public byte[] read(byte[] proto, int tag, boolean isRequire) {
        return is.read(proto, tag, isRequire);
    }

    public String readString(int tag, boolean isRequire) {
        return is.readString(tag, isRequire);
    }

    public JceStruct read(JceStruct proto, int tag, boolean isRequire) {
        return (JceStruct) is.read(proto, tag, isRequire);
    }

    /** Lists: the prototype list holds one element that tells the element type. */
    public <T> Object read(T proto, int tag, boolean isRequire) {
        return is.read(proto, tag, isRequire);
    }
}
