/*
 * Event holder that pairs a position with an enabled state; the constructor takes position first.
 */
package com.duowan.huakui.event;

public class ToggleEvent {

    public boolean enabled;
    public int position;

    public ToggleEvent(int position, boolean enabled) {
        this.enabled = enabled;
        this.position = position;
    }
}
