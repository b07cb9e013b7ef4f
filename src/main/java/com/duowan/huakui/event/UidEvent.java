/*
 * Event holder that wraps a single long uid in a mutable field.
 */
package com.duowan.huakui.event;

public class UidEvent {

    public long uid;

    public UidEvent(long uid) {
        this.uid = uid;
    }
}
