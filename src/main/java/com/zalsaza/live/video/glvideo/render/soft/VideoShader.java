/*
 * Builds one GLES 2.0 program that draws a quad through a 4x4 matrix and colours it from up to
 * three textures. The constructor compiles both stages, links them and stores each uniform and
 * attribute location in a public field, so callers call use() and then feed those handles. All GL
 * calls need a current context on the calling thread. The YUV branch centres U and V on 0.5 before
 * mixing, so y = 0.5 with u = v = 0.5 gives grey (0.5, 0.5, 0.5).
 */
package com.zalsaza.live.video.glvideo.render.soft;

import android.opengl.GLES20;

import com.zalsaza.live.utils.YCLog;

/**
 * The video program. With uFormat 1 the RGB frame is drawn from texture Y; otherwise Y, U and V hold
 * the three planes of a YUV 4:2:0 frame.
 */
public class VideoShader {
	private static final String VERTEX_SHADER =
			"uniform mat4 uMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTexCoord;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"  gl_Position = uMatrix * aPosition;\n" +
			"  vTexCoord = aTexCoord;\n" +
			"}\n";

	/**
	 * In the YUV branch all three samplers read the same vTexCoord, so U and V planes smaller than
	 * Y still cover the whole quad, and each plane's value comes from its red channel.
	 */
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform int uFormat;\n" +
			"uniform sampler2D sY;\n" +
			"uniform sampler2D sU;\n" +
			"uniform sampler2D sV;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"  if (uFormat == 1) {\n" +
			"    gl_FragColor = vec4(texture2D(sY, vTexCoord).rgb, 1.0);\n" +
			"  } else {\n" +
			"    float y = texture2D(sY, vTexCoord).r;\n" +
			"    float u = texture2D(sU, vTexCoord).r - 0.5;\n" +
			"    float v = texture2D(sV, vTexCoord).r - 0.5;\n" +
			"    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
			"  }\n" +
			"}\n";

	private int mProgram;
	public int mMatrixHandle;
	public int mFormat;
	public int mPositionHandle;
	public int mTextureHandle;
	public int mSampleY;
	public int mSampleU;
	public int mSampleV;

	public VideoShader() {
		int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertex);
		GLES20.glAttachShader(mProgram, fragment);
		GLES20.glLinkProgram(mProgram);
		// The shaders can be deleted once linked because GL keeps attached shaders alive until the
		// program itself is deleted.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		int[] status = new int[1];
		GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
		// A failed compile or link is only logged, and construction still completes, so the
		// location fields then hold -1.
		if (status[0] == 0) {
			YCLog.error("VideoShader", "link failed: " + GLES20.glGetProgramInfoLog(mProgram));
		}
		mMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMatrix");
		mFormat = GLES20.glGetUniformLocation(mProgram, "uFormat");
		mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		mTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
		mSampleY = GLES20.glGetUniformLocation(mProgram, "sY");
		mSampleU = GLES20.glGetUniformLocation(mProgram, "sU");
		mSampleV = GLES20.glGetUniformLocation(mProgram, "sV");
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			YCLog.error("VideoShader", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public void use() {
		GLES20.glUseProgram(mProgram);
	}

	public void destroy() {
		GLES20.glDeleteProgram(mProgram);
	}
}
