// Stand-in for the media SDK's GL camera: the view and orthographic projection matrix of the video quad.
package com.zalsaza.live.video.glutils.tools;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class Camera {
    private final float[] mView = new float[16], mProjection = new float[16], mMatrix = new float[16];
    private final float mEyeZ, mLeft, mRight, mFar;
    private float mBottom, mTop;

    public Camera(float eyeZ, float left, float right, float far, float bottom) {
        mEyeZ = eyeZ;
        mLeft = left;
        mRight = right;
        mFar = far;
        mBottom = bottom;
        mTop = -bottom;
    }

    public void sharpFocusing(float bottom, float top) {
        mBottom = bottom;
        mTop = top;
        setUp();
    }

    public void setUp() {
        Matrix.setLookAtM(mView, 0, 0, 0, mEyeZ, 0, 0, 0, 0, 1, 0);
        Matrix.orthoM(mProjection, 0, mLeft, mRight, mBottom, mTop, 0, mFar);
        Matrix.multiplyMM(mMatrix, 0, mProjection, 0, mView, 0);
    }

    public void pressShutter(int matrixHandle) {
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mMatrix, 0);
    }
}
