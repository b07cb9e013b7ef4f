/*
 * Event holder that wraps a single mutable int value.
 */
package com.duowan.huakui.event;

public class IntEvent {

    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
