package com.duowan.huakui.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** dp and sp become whole pixels rounded to the nearest, as the layout code that adds them up expects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class DisplayUtilsTest {

    @Test
    public void conversionsRoundToTheNearestPixel() {
        RuntimeEnvironment.setFontScale(2f);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(15, DisplayUtils.dpToPx(context, 10.3f));
        assertEquals(16, DisplayUtils.dpToPx(context, 10.4f));
        assertEquals(0, DisplayUtils.dpToPx(context, 0.3f));
        assertEquals(31, DisplayUtils.spToPx(context, 10.3f));
    }
}
