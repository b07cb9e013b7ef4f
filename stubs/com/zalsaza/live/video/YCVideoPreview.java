// Stand-in for the media SDK's camera preview view: a plain black view (there is no camera here).
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zalsaza.live.YCConstant;

public class YCVideoPreview extends View {
    public YCVideoPreview(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setScaleMode(YCConstant.ScaleMode mode) {
    }
}
