// Stand-in for the media SDK's GL error check.
package com.zalsaza.live.video.glutils.utils;

import android.opengl.GLES20;

import com.zalsaza.live.utils.YCLog;

public class CatchError {
    public static void catchError(String where) {
        for (int err; (err = GLES20.glGetError()) != GLES20.GL_NO_ERROR; ) {
            YCLog.error("CatchError", where + ": glError 0x" + Integer.toHexString(err));
        }
    }
}
