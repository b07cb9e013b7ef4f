// Stand-in for the media SDK's decoded-frame buffer read by GLVideoRender: once linked to a stream that YCMedia plays, it holds
// one plain picture of the stream's size, as an I420 frame and as RGB565.
package com.zalsaza.live.video;

import com.zalsaza.live.YCMedia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class RenderFrameBuffer {
    public static class RGB565ImageWithNoPadding {
        public int mWidth;
        public int mHeight;
        public byte[] mData;
    }

    private static final int FORMAT_I420 = 1;
    // the picture's one colour, as Y, U and V
    private static final int Y = 96, U = 160, V = 112;

    private long mUserGroupId;
    private long mStreamId;
    private ByteBuffer mFrame;
    private int mWidth, mHeight;

    public RenderFrameBuffer(boolean check) {
    }

    public synchronized void linkToStream(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        mFrame = null;
    }

    public synchronized void unLinkFromStream(long userGroupId, long streamId) {
        if (mUserGroupId == userGroupId && mStreamId == streamId) {
            release();
        }
    }

    public synchronized void release() {
        mUserGroupId = 0;
        mStreamId = 0;
        mFrame = null;
    }

    /** The picture as RGB565, false before the first frame. */
    public synchronized boolean GetCurrentPictureDataRGB565(RGB565ImageWithNoPadding image) {
        if (mFrame == null) {
            return false;
        }
        int r = clamp(Y + 1.402 * (V - 128)), g = clamp(Y - 0.344 * (U - 128) - 0.714 * (V - 128)), b = clamp(Y + 1.772 * (U - 128));
        int pixel = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
        ByteBuffer data = ByteBuffer.allocate(mWidth * mHeight * 2).order(ByteOrder.nativeOrder());
        while (data.hasRemaining()) {
            data.putShort((short) pixel);
        }
        image.mWidth = mWidth;
        image.mHeight = mHeight;
        image.mData = data.array();
        return true;
    }

    private static int clamp(double c) {
        return (int) Math.max(0, Math.min(255, c));
    }

    /** True when a new frame is ready: the first call after the linked stream plays. */
    public synchronized boolean render() {
        if (mFrame != null) {
            return false;
        }
        int[] size = YCMedia.getInstance().getStreamSize(mUserGroupId, mStreamId);
        if (size == null) {
            return false;
        }
        mWidth = size[0];
        mHeight = size[1];
        int ySize = mWidth * mHeight, uvSize = ySize / 4;
        byte[] frame = new byte[ySize + 2 * uvSize];
        Arrays.fill(frame, 0, ySize, (byte) Y);
        Arrays.fill(frame, ySize, ySize + uvSize, (byte) U);
        Arrays.fill(frame, ySize + uvSize, frame.length, (byte) V);
        mFrame = ByteBuffer.allocateDirect(frame.length).put(frame);
        mFrame.flip();
        return true;
    }

    public synchronized ByteBuffer getFrame() {
        return mFrame;
    }

    public int getFrameFormat() {
        return FORMAT_I420;
    }

    public synchronized int getWidth() {
        return mFrame == null ? 0 : mWidth;
    }

    public synchronized int getHeight() {
        return mFrame == null ? 0 : mHeight;
    }

    public int getPixWidth() {
        return getWidth();
    }

    public int getWidthY() {
        return getWidth();
    }

    public int getHeightY() {
        return getHeight();
    }
}
