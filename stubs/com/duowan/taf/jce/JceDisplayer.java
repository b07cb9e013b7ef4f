/*
 * Stand-in for the JCE runtime's struct printer used by the structs' display, handing on to tars-core.
 */
package com.duowan.taf.jce;

import com.qq.tars.protocol.util.TarsDisplayer;

import java.util.Collection;

public class JceDisplayer {

    private final TarsDisplayer ds;

    public JceDisplayer(StringBuilder sb, int level) {
        ds = new TarsDisplayer(sb, level);
    }

    public JceDisplayer display(boolean b, String fieldName) {
        ds.display(b, fieldName);
        return this;
    }

    public JceDisplayer display(int n, String fieldName) {
        ds.display(n, fieldName);
        return this;
    }

    public JceDisplayer display(long n, String fieldName) {
        ds.display(n, fieldName);
        return this;
    }

    public JceDisplayer display(byte[] bs, String fieldName) {
        ds.display(bs, fieldName);
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        ds.display(s, fieldName);
        return this;
    }

    public JceDisplayer display(JceStruct st, String fieldName) {
        ds.display(st, fieldName);
        return this;
    }

    public <T> JceDisplayer display(Collection<T> c, String fieldName) {
        ds.display(c, fieldName);
        return this;
    }
}
