/*
 * A ClickableSpan with a public color field; a click does nothing unless a subclass overrides
 * onClick.
 */
package com.duowan.huakui.live;

import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {

    public int color = 0;

    @Override
    public void onClick(View widget) {

    }
}
