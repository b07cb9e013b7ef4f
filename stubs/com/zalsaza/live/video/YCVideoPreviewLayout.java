// Stand-in for the media SDK's preview container: a plain FrameLayout.
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YCVideoPreviewLayout extends FrameLayout {
    public YCVideoPreviewLayout(Context context) {
        super(context);
    }

    public YCVideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
