/*
 * Stand-in for the JCE runtime, which cannot be had: the base of the HZLIVE structs. The encoding
 * itself is tars-core's (the same tagged wire format); this class only joins the two signatures.
 */
package com.duowan.taf.jce;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public abstract class JceStruct extends TarsStructBase {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** tars-core hands its own streams in (nested structs, lists, UniPacket values). */
    @Override
    public void writeTo(TarsOutputStream os) {
        if (os instanceof JceOutputStream) {
            writeTo((JceOutputStream) os);
            return;
        }
        byte[] bytes = toByteArray();
        os.reserve(bytes.length);
        os.getByteBuffer().put(bytes);
    }

    @Override
    public void readFrom(TarsInputStream is) {
        readFrom(new JceInputStream(is));
    }

    @Override
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
