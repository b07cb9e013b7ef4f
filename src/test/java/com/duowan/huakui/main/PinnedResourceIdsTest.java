/*
 * Checks that three resource ids written as integer literals still map to the expected resource
 * names and decode as bitmaps. A resource change that moves any of those names to another id fails
 * here.
 */
package com.duowan.huakui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The numeric resource ids the code writes as literals (res:/// URIs) name images that decode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinnedResourceIdsTest {

    @Test
    public void literalIdsResolveToTheirImages() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // ids and names are parallel arrays. Each id must resolve to the name at the same index
        // under the app's package, and with native graphics its image must decode to a non-null
        // bitmap.
        int[] ids = {2130837626, 2130903100, 2130903166};
        String[] names = {"drawable/hua_default_cover", "mipmap/hua_gift_default_ic", "mipmap/hua_default_avatar"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("com.duowan.huakui:" + names[i], res.getResourceName(ids[i]));
            assertNotNull(BitmapFactory.decodeResource(res, ids[i]));
        }
    }
}
