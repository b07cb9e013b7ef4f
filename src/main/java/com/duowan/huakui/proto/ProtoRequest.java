/*
 * Base class for the requests here: encode puts a fixed servant name on every packet, then lets
 * the subclass fill in its function name and body.
 */
package com.duowan.huakui.proto;

import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.login.LoginClient;
import com.funbox.lang.wup.WupParams;
import com.funbox.lang.wup.WupRequest;

public abstract class ProtoRequest<T> extends WupRequest<T> {

    @Override
    public final void encode(WupParams packet) {
        packet.servantName = "hkliveui";
        buildRequest(packet);
    }

    public abstract void buildRequest(WupParams packet);

    protected UserId getUserId() {
        // Queries the login client on every call, so it returns whatever user id is current at
        // that moment.
        return LoginClient.getInstance().getUserId();
    }

}
