/*
 * Draws decoded video frames from a RenderFrameBuffer onto a GLSurfaceView, using a Monitor for
 * geometry and textures, a VideoShader for the program handles and a Camera for the view matrix.
 * onSurfaceCreated tears down and rebuilds the shader, camera and monitor, and onSurfaceChanged
 * sets the viewport and the monitor's size and orientation. onDrawFrame clears the screen and
 * uploads the buffer's frame only when it is new or a resize asked for a repaint, then redraws
 * every frame. Scale mode and orientation live in fields, so they can be set before the surface
 * exists and are reapplied on each surface change.
 */
package com.zalsaza.live.video.glvideo.render.soft;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.glutils.tools.Camera;
import com.zalsaza.live.video.glutils.utils.CatchError;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoRender implements GLSurfaceView.Renderer{
	/**
	 * Kept here rather than only in Monitor because the Monitor does not exist until the surface
	 * is created; onSurfaceChanged pushes these values in again.
	 */
	YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
	YCSpVideoView.OrientationType mOrientationType = YCSpVideoView.OrientationType.Normal;
	int mRotateAngle = 0;
	
	private Monitor mMonitor;
	private VideoShader mVideoShader;
	private Camera mCamera;
	private RenderFrameBuffer mFrameBuffer;
	PlayNotify playNotify;

	public GLVideoRender(PlayNotify notify, boolean check){
		playNotify = notify;
		mFrameBuffer = new RenderFrameBuffer(check);
	}

	/**
	 * Returns null when the buffer has no current picture. copyPixelsFromBuffer needs mData to
	 * hold at least width*height*2 bytes for RGB_565, e.g. 460800 bytes for 640x360.
	 */
	public Bitmap getBitmap() {
		RenderFrameBuffer.RGB565ImageWithNoPadding image = new RenderFrameBuffer.RGB565ImageWithNoPadding();
		Bitmap bitmap;
		if (!mFrameBuffer.GetCurrentPictureDataRGB565(image)) {
			bitmap = null;
		} else {
			bitmap = Bitmap.createBitmap(image.mWidth, image.mHeight,
					Bitmap.Config.RGB_565);
			bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image.mData));
		}
		return bitmap;
	}
	/**
	 * Only stores the mode; it reaches the Monitor at the next onSurfaceChanged, or through
	 * updateRenderSizeIfNeed on the next uploaded frame. Always returns true.
	 */
	public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
		mScaleMode = scaleMode;
		return true;
	}

	public YCConstant.ScaleMode getScaleMode() {
		return mScaleMode;
	}

	/**
	 * If the surface has not been created yet, the values are only stored and applied in
	 * onSurfaceChanged, always with adjust true there.
	 */
	public void setOrientation(YCSpVideoView.OrientationType type, int rotate,boolean adjust) {

		mOrientationType = type;
		mRotateAngle = rotate;

		if (mMonitor != null) {
			mMonitor.setOrientation(mOrientationType, rotate,adjust);
		}
	}

	public void linkToStream(long uid, long streamid)
	{
		mFrameBuffer.linkToStream(uid, streamid);
	}
	
	public void unLinkFromStream(long uid, long streamid){
		mFrameBuffer.unLinkFromStream(uid, streamid);
	}
	
	public RenderFrameBuffer getRenderFrameBuffer()
	{
		return mFrameBuffer;
	}
	
	/**
	 * Frees only the frame buffer; GL objects are freed by destroy when a surface is created
	 * again.
	 */
	public void release()
	{   
		mFrameBuffer.release();
	}
	/**
	 * Swaps in a new RenderFrameBuffer, so any stream linked on the previous buffer is not linked
	 * on the new one.
	 */
	public void init(PlayNotify notify, boolean check)
	{
		playNotify = notify;
		mFrameBuffer = new RenderFrameBuffer(check);
	}
	
	@Override
	public void onSurfaceCreated(GL10 unused, javax.microedition.khronos.egl.EGLConfig config) {
		YCLog.info("GLVideoRender" , "surface created");
		destroy();
		init();
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		YCLog.info("GLVideoRender" , "surface changed width height " + width + " " + height);
		GLES20.glViewport(0, 0, width, height);
		mCamera.sharpFocusing(-1f, 1f);
		mMonitor.setSize(width, height, mScaleMode);
		mMonitor.setOrientation(mOrientationType, mRotateAngle,true);
		// Forces the current frame to be uploaded again on the next draw even when no new frame
		// arrives, so the resized view is not left blank.
		mNeedRepaint = true;
	}
	private boolean mNeedRepaint = false;
	
	@Override
	public void onDrawFrame(GL10 unused) {
		
		{//clear
			GLES20.glClearColor(0f, 0f, 0f, 1f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
					| GLES20.GL_DEPTH_BUFFER_BIT);
		}

		// render() reports whether a new frame arrived. getFrame() may be null before any frame,
		// and then nothing is uploaded, although refresh still runs.
		boolean newFrame = mFrameBuffer.render();
		ByteBuffer frameBuffer = mFrameBuffer.getFrame();
		
		
		if (frameBuffer != null && (newFrame || mNeedRepaint)) {
				if (playNotify != null)
					playNotify.DrawNotify();
			mNeedRepaint = false;
			
			mCamera.pressShutter(mVideoShader.mMatrixHandle);
			
			// Format codes as handled here: 0 is uploaded as RGB with the Y-plane size, 3 as
			// RGB565, and 4 is only logged. Any other value, e.g. 1 or 2, goes through the YUV
			// path.
			int format = mFrameBuffer.getFrameFormat();
			mMonitor.setRenderFormat(mVideoShader.mFormat, format);
			
			mMonitor.updateRenderSizeIfNeed(mFrameBuffer.getWidth(),
					mFrameBuffer.getHeight(), mFrameBuffer.getPixWidth(),
					mScaleMode);

			if (0 == format) {
				mMonitor.updateAsRGB(mFrameBuffer.getWidthY(), mFrameBuffer.getHeightY(), GLES20.GL_UNSIGNED_BYTE , frameBuffer);
			
			} else if (3 == format) { //RGB565
				mMonitor.updateAsRGB(mFrameBuffer.getWidth(), mFrameBuffer.getHeight(), GLES20.GL_UNSIGNED_SHORT_5_6_5, frameBuffer);
			}else if (4 == format) {
				// No upload happens here, so the Monitor keeps showing whatever texture it already
				// had.
				YCLog.error("GLVideoRender", "UNKNOWN FRAME FORMAT");
			}else {
				mMonitor.updateAsYUV(mFrameBuffer);
			}
		}
		
		// Runs on every frame, new or not, because the buffer was cleared above and must be
		// redrawn.
		mMonitor.refresh(mVideoShader.mPositionHandle,
				mVideoShader.mTextureHandle, mVideoShader.mSampleY,
				mVideoShader.mSampleU, mVideoShader.mSampleV);
		CatchError.catchError("onDrawFrame");
	}

	/**
	 * With xstart 1 and aspect 1 the camera gets (1, -1, 1, 2, -1) and the monitor gets (1, -1,
	 * 0). The shader must be current before the camera and monitor use its handles.
	 */
	private void init() {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		mVideoShader = new VideoShader();
		mVideoShader.use();
		float xstart = 1.0f;
		float aspect = 1f;
		mCamera = new Camera(xstart, -aspect, aspect, xstart * 2f, -aspect);
		mMonitor = new Monitor(mVideoShader.mPositionHandle, mVideoShader.mTextureHandle, xstart,-aspect,aspect - xstart);
		mCamera.setUp();
		GLOESReport();

	}

	/**
	 * The monitor is destroyed first because it needs the shader's handles. Both checks make this
	 * a no-op on the first surface creation.
	 */
	private void destroy() {
		if (mMonitor != null) {
			mMonitor.destroy(mVideoShader.mPositionHandle,mVideoShader.mTextureHandle);
			mMonitor = null;
		}

		if (mVideoShader != null) {
			mVideoShader.destroy();
			mVideoShader = null;
		}
	}

	private void GLOESReport() {
	}


	@SuppressWarnings("unused")
	private class RenderSlowStatistics {
		private int mCount = 0;
		private int mCurrent = 0;
		private long mInterval = 0;
		private long mStart = 0;
		private  long mMin = 50;
		
		public RenderSlowStatistics(int fps,long workTime) {
			mInterval = 1000 / fps;
			mCount = 2 * fps; //2s+ ->slow 
			mMin = workTime;
		}
		
		/**
		 * Call start before a render and statistics after it; the difference is measured in
		 * elapsed-realtime milliseconds.
		 */
		public void start() {
			mStart = SystemClock.elapsedRealtime();
		}
		
		public void statistics() {
			long end = SystemClock.elapsedRealtime();
			long work = end - mStart;
			if (work > mInterval && work >= mMin) {
				++mCurrent;
				if (mCurrent > mCount) {
					mCurrent = 0;
				}
			} else {
				mCurrent = 0;
			}
		}
	}
}
