// Stand-in for the media SDK's player container: a FrameLayout holding at most one YCSpVideoView.
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YCVideoViewLayout extends FrameLayout {
    public YCVideoViewLayout(Context context) {
        super(context);
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YCSpVideoView getExistingView() {
        return getChildCount() > 0 ? (YCSpVideoView) getChildAt(0) : null;
    }

    public YCSpVideoView clearAndCreateNewView() {
        removeAllViews();
        YCSpVideoView view = new YCSpVideoView(getContext());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
