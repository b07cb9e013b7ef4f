// Stand-in for the media SDK's player view: black; where the device has GL ES 2 it shows the GLVideoRender in a GLSurfaceView.
package com.zalsaza.live.video;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.glvideo.render.soft.GLVideoRender;

public class YCSpVideoView extends FrameLayout {
    public enum OrientationType {
        Normal, Auto
    }

    private final GLVideoRender mRender = new GLVideoRender(null, false);
    private GLSurfaceView mSurface;

    public YCSpVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
            mSurface = new GLSurfaceView(context);
            mSurface.setEGLContextClientVersion(2);
            mSurface.setRenderer(mRender);
            addView(mSurface);
        }
    }

    public void setScaleMode(YCConstant.ScaleMode mode) {
        mRender.setScaleMode(mode);
    }

    public void setOrientation(OrientationType type, int rotate, boolean adjust) {
        mRender.setOrientation(type, rotate, adjust);
    }

    public void linkToStream(long userGroupId, long streamId) {
        mRender.linkToStream(userGroupId, streamId);
    }

    public void unLinkFromStream(long userGroupId, long streamId) {
        mRender.unLinkFromStream(userGroupId, streamId);
    }

    public void release() {
        mRender.release();
    }

    public void onResume() {
        if (mSurface != null) {
            mSurface.onResume();
        }
    }

    public void onPause() {
        if (mSurface != null) {
            mSurface.onPause();
        }
    }
}
