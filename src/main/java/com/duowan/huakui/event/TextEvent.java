/*
 * Event holder that wraps one mutable String; the constructor does not reject null.
 */
package com.duowan.huakui.event;

public class TextEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
