package com.zalsaza.live.video.glvideo.render.soft;

import android.opengl.GLES20;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The quad the video is drawn on, and its textures. The quad spans [-halfWidth, halfWidth] x
 * [bottom, -bottom] at depth z and is scaled to the frame's aspect ratio by the scale mode.
 */
public class Monitor {
	private final float mHalfWidth;
	private final float mHalfHeight;
	private final float mZ;
	private final FloatBuffer mVertices = floats(12);
	private final FloatBuffer mTexCoords = floats(8);
	private final int[] mTextures = new int[3];

	private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
	private int mViewWidth, mViewHeight;
	private int mFrameWidth, mFrameHeight, mPixWidth;
	private int mRotate;
	private boolean mAdjust;
	private boolean mHasFrame;

	public Monitor(int positionHandle, int textureHandle, float halfWidth, float bottom, float z) {
		mHalfWidth = halfWidth;
		mHalfHeight = -bottom;
		mZ = z;
		GLES20.glGenTextures(3, mTextures, 0);
		for (int texture : mTextures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glEnableVertexAttribArray(textureHandle);
		updateGeometry();
	}

	private static FloatBuffer floats(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Normal ignores the angle; Auto turns the picture by it. adjust also swaps the frame's aspect for
	 * 90 and 270 degrees.
	 */
	public void setOrientation(YCSpVideoView.OrientationType type, int rotate, boolean adjust) {
		mRotate = type == YCSpVideoView.OrientationType.Auto ? rotate : 0;
		mAdjust = adjust;
		updateGeometry();
	}

	public void setSize(int width, int height, YCConstant.ScaleMode scaleMode) {
		mViewWidth = width;
		mViewHeight = height;
		mScaleMode = scaleMode;
		updateGeometry();
	}

	/**
	 * Frame formats 0 (RGB) and 3 (RGB565) are drawn as RGB, the others as YUV.
	 */
	public void setRenderFormat(int formatHandle, int format) {
		GLES20.glUniform1i(formatHandle, format == 0 || format == 3 ? 1 : 0);
	}

	public void updateRenderSizeIfNeed(int width, int height, int pixWidth, YCConstant.ScaleMode scaleMode) {
		if (width != mFrameWidth || height != mFrameHeight || pixWidth != mPixWidth || scaleMode != mScaleMode) {
			mFrameWidth = width;
			mFrameHeight = height;
			mPixWidth = pixWidth;
			mScaleMode = scaleMode;
			updateGeometry();
		}
	}

	public void updateAsRGB(int width, int height, int glType, ByteBuffer frame) {
		upload(0, GLES20.GL_RGB, width, height, glType, frame);
	}

	/**
	 * The frame holds the Y plane (widthY x heightY) followed by the U and V planes at half size.
	 */
	public void updateAsYUV(RenderFrameBuffer buffer) {
		int w = buffer.getWidthY(), h = buffer.getHeightY();
		ByteBuffer plane = buffer.getFrame().duplicate();
		upload(0, GLES20.GL_LUMINANCE, w, h, GLES20.GL_UNSIGNED_BYTE, plane);
		plane.position(w * h);
		upload(1, GLES20.GL_LUMINANCE, w / 2, h / 2, GLES20.GL_UNSIGNED_BYTE, plane);
		plane.position(w * h + (w / 2) * (h / 2));
		upload(2, GLES20.GL_LUMINANCE, w / 2, h / 2, GLES20.GL_UNSIGNED_BYTE, plane);
	}

	private void upload(int unit, int format, int width, int height, int glType, ByteBuffer data) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, glType, data);
		mHasFrame = true;
	}

	/**
	 * Draws the last uploaded frame; nothing before the first one.
	 */
	public void refresh(int positionHandle, int textureHandle, int sampleY, int sampleU, int sampleV) {
		if (!mHasFrame) {
			return;
		}
		int[] samplers = {sampleY, sampleU, sampleV};
		for (int unit = 0; unit < 3; unit++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
			GLES20.glUniform1i(samplers[unit], unit);
		}
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, mVertices);
		GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void destroy(int positionHandle, int textureHandle) {
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(textureHandle);
		GLES20.glDeleteTextures(3, mTextures, 0);
	}

	private void updateGeometry() {
		boolean swap = mAdjust && mRotate % 180 != 0;
		float frameW = swap ? mFrameHeight : mFrameWidth;
		float frameH = swap ? mFrameWidth : mFrameHeight;
		float sx = 1f, sy = 1f;
		if (frameW > 0 && frameH > 0 && mViewWidth > 0 && mViewHeight > 0) {
			// > 1 when the frame is wider than the view. AspectFit shrinks the quad inside the view,
			// ClipToBounds grows it past the view's edges.
			float ratio = (frameW / frameH) / ((float) mViewWidth / mViewHeight);
			if (ratio > 1 == (mScaleMode == YCConstant.ScaleMode.AspectFit)) {
				sy = 1 / ratio;
			} else {
				sx = ratio;
			}
		}
		float x = mHalfWidth * sx, y = mHalfHeight * sy;
		mVertices.clear();
		mVertices.put(new float[]{-x, -y, mZ, x, -y, mZ, -x, y, mZ, x, y, mZ}).position(0);

		// Corners counter-clockwise from bottom left; the texture's first row is the top of the picture,
		// and only the first mFrameWidth of mPixWidth pixels per row are shown.
		float s = mPixWidth > 0 ? (float) mFrameWidth / mPixWidth : 1f;
		float[][] ring = {{0f, 1f}, {s, 1f}, {s, 0f}, {0f, 0f}};
		int turn = ((mRotate / 90) % 4 + 4) % 4;
		int[] strip = {0, 1, 3, 2};
		mTexCoords.clear();
		for (int corner : strip) {
			mTexCoords.put(ring[(corner + turn) % 4]);
		}
		mTexCoords.position(0);
	}
}
