// Stand-in for the media SDK's decoded-frame buffer read by GLVideoRender: tracks the linked stream; no decoder fills it here.
package com.zalsaza.live.video;

import java.nio.ByteBuffer;

public class RenderFrameBuffer {
    public static class RGB565ImageWithNoPadding {
        public int mWidth;
        public int mHeight;
        public byte[] mData;
    }

    private long mUserGroupId;
    private long mStreamId;

    public RenderFrameBuffer(boolean check) {
    }

    public synchronized void linkToStream(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
    }

    public synchronized void unLinkFromStream(long userGroupId, long streamId) {
        if (mUserGroupId == userGroupId && mStreamId == streamId) {
            release();
        }
    }

    public synchronized void release() {
        mUserGroupId = 0;
        mStreamId = 0;
    }

    public boolean GetCurrentPictureDataRGB565(RGB565ImageWithNoPadding image) {
        return false;
    }

    public boolean render() {
        return false;
    }

    public ByteBuffer getFrame() {
        return null;
    }

    public int getFrameFormat() {
        return 4;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getPixWidth() {
        return 0;
    }

    public int getWidthY() {
        return 0;
    }

    public int getHeightY() {
        return 0;
    }
}
