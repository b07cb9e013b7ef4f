// Stand-in for Umeng feedback's user info.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
