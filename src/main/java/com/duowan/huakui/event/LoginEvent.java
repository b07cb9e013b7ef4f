/*
 * Event holder carrying a uid, an ELiveLoginMethod and a boolean flag; the constructor takes uid
 * first and flag last.
 */
package com.duowan.huakui.event;

import com.duowan.huakui.HZLIVE.ELiveLoginMethod;

public class LoginEvent {

    public boolean flag;
    public ELiveLoginMethod loginMethod;
    public long uid;

    public LoginEvent(long uid, ELiveLoginMethod loginMethod, boolean flag) {
        this.flag = flag;
        this.loginMethod = loginMethod;
        this.uid = uid;
    }
}
