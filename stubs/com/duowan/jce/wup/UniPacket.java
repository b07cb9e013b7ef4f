/*
 * Stand-in for the WUP packet of the JCE runtime, which cannot be had: named values (tars-core's
 * UniAttribute, version 3, UTF-8) inside an envelope with request id, servant and function name at
 * the request packet's tags 4 to 7, framed by its 4-byte length.
 */
package com.duowan.jce.wup;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.rpc.protocol.tup.UniAttribute;

import java.nio.ByteBuffer;

public class UniPacket extends UniAttribute {

    private int requestId;
    private String servantName = "";
    private String funcName = "";

    public UniPacket() {
        useVersion3();
        setEncodeName("UTF-8");
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    @Override
    public byte[] encode() {
        TarsOutputStream os = new TarsOutputStream(0);
        os.setServerEncoding("UTF-8");
        os.write(requestId, 4);
        os.write(servantName, 5);
        os.write(funcName, 6);
        os.write(super.encode(), 7);
        byte[] body = os.toByteArray();
        return ByteBuffer.allocate(body.length + 4).putInt(body.length + 4).put(body).array();
    }

    @Override
    public void decode(byte[] buffer) {
        TarsInputStream is = new TarsInputStream(buffer, 4);
        is.setServerEncoding("UTF-8");
        requestId = is.read(0, 4, false);
        servantName = is.readString(5, false);
        funcName = is.readString(6, false);
        decodeVersion3(is.read(new byte[0], 7, true));
    }
}
