/*
 * Event holder that pairs an Android View with a boolean flag, both mutable.
 */
package com.duowan.huakui.event;

import android.view.View;

public class ViewEvent {

    public View view;
    public boolean flag;

    public ViewEvent(View view, boolean flag) {
        this.view = view;
        this.flag = flag;
    }
}
