/*
 * Shows a sequence of full-screen translucent overlay screens, each of which copies chosen views
 * in place and sets a hint image beside them. Steps are queued by addHighlights and run in
 * insertion order. show opens a dialog holding one FrameLayout and defers drawing the first step
 * until the first target view's message queue runs. Each tap on the container either asks the
 * main-thread handler to poll and draw the next step, or dismisses when none remain. Because steps
 * are polled, a completed run leaves the queue empty and a later show returns at once.
 */
package com.duowan.huakui.view.overlay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.huakui.utils.DensityUtils;

import java.util.LinkedList;

/**
 * 新手引导蒙版生成器
 * 
 */
public class GuideBuilder {
	/**
	 * One hint within a step: the views to copy, a hint image placed relative to their combined
	 * bounds by gravity, and a pixel offset.
	 */
	public static class Highlight {
		private int offsetX;
		private int offsetY;
		View[] views;
		int resId;
		int gravity = Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL;
		/**
		 * Gates the snapshot copy of each view; when false only the hint image is added.
		 */
		boolean cancelable = true;
		View.OnClickListener clickListener;
		private Drawable background;

		/**
		 * 构造方法
		 * 
		 * @param resId 提示图片资源，根据 gravity 放在高亮视图的哪个位置
		 * @param gravity 提示图片相对于高亮视图的位置
		 * @param views 需要高亮的视图
		 */
		public Highlight(int resId, int gravity, View... views) {
			this.views = views;
			this.gravity = gravity;
			this.resId = resId;
		}

		/**
		 * The offsets are added to the gravity-derived margins before screen clamping; returns
		 * this for chaining.
		 */
		public Highlight setOffset(int x, int y) {
			this.offsetX = x;
			this.offsetY = y;
			return this;
		}
	}

	private Activity activity;
	/**
	 * FIFO of steps; each array is drawn together on one screen and removed once shown.
	 */
	private LinkedList<Highlight[]> steps = new LinkedList<Highlight[]>();

	private TranslucentDialog dialog;
	private FrameLayout container;
	/**
	 * The message code is ignored; any message draws the next step or dismisses when the queue is
	 * empty.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!steps.isEmpty()) {
				showNext();
			} else {
				dismiss();
			}
		}
	};
	public DialogInterface.OnDismissListener dismissListener;

	public GuideBuilder(Activity activity) {
		this.activity = activity;
	}

	public GuideBuilder addHighlights(Highlight... highlights) {
		steps.add(highlights);
		return this;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public GuideBuilder show() {
		// Closing any earlier dialog and dropping pending messages keeps two runs from
		// overlapping.
		dismiss();
		handler.removeCallbacksAndMessages(null);
		if (steps.isEmpty()) {
			return this;
		}
		container = new FrameLayout(activity);
		dialog = new TranslucentDialog(activity);
		WindowManager.LayoutParams winParams;
		// With a translucent status bar the window starts at the screen top, so screen coordinates
		// match container margins; drawHighlights subtracts the status bar height only below
		// KitKat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			winParams = dialog.getWindow().getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		dialog.setContentView(container);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// dismissListener is read when the dismiss happens, so it may be set after show.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss(dialog);
				}
			}
		});
		dialog.show();
		// Requires the first step to hold at least one Highlight with at least one view; posting
		// waits for that view's queue so drawing follows the dialog being shown.
		steps.get(0)[0].views[0].post(new Runnable() {
			@Override
			public void run() {
				showNext();
			}
		});
		return this;
	}

	private void showNext() {
		Highlight[] highlight = steps.poll();
		drawHighlights(container, highlight);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void drawHighlights(FrameLayout container, Highlight... params) {
		Resources resources = container.getResources();
		// Removes the previous step's views so only the current step is visible.
		container.removeAllViews();
		for (Highlight p : params) {
			View[] views = p.views;
			Rect targetRect = null; // 目标视图占据的区域
			int loc[] = new int[2];
			for (View view : views) {
				// Hidden views are skipped; if every view is skipped targetRect stays null and no
				// hint image is added.
				if (view.getVisibility() != View.VISIBLE) {
					continue;
				}
				view.getLocationOnScreen(loc);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					loc[1] -= DensityUtils.getStatusBarHeight(activity);
				}
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				// Unmeasured views are measured from their layout params; see measureSpecFor for
				// how non-positive sizes are treated.
				if (width <= 0 || height <= 0) {
					ViewGroup.LayoutParams params2 = view.getLayoutParams();
					view.measure(measureSpecFor(params2 == null ? 0 : params2.width),
							measureSpecFor(params2 == null ? 0 : params2.height));
					width = view.getMeasuredWidth();
					height = view.getMeasuredHeight();
				}
				// 需要替换的图层
				if (width > 0 && height > 0) {
					if (p.cancelable) {
						view.setDrawingCacheEnabled(true);
						view.buildDrawingCache();
						// The cache bitmap is copied because the cache is destroyed below; without
						// a cache the view is drawn into a fresh bitmap.
						Bitmap bitmap = view.getDrawingCache();
						if (bitmap != null) {
							bitmap = Bitmap.createBitmap(bitmap);
						} else {
							bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
							view.draw(new Canvas(bitmap));
						}
						view.setDrawingCacheEnabled(false);
						view.destroyDrawingCache();
						ImageView drawable = new ImageView(activity);
						drawable.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						drawable.setImageBitmap(bitmap);
						if (p.background != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								drawable.setBackground(p.background);
							} else {
								drawable.setBackgroundDrawable(p.background);
							}
						}
						if (p.clickListener != null) {
							drawable.setOnClickListener(p.clickListener);
						}
						FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						p2.leftMargin = loc[0];
						p2.topMargin = loc[1];
						p2.gravity = Gravity.LEFT + Gravity.TOP;
						container.addView(drawable, p2);
					}
					// targetRect grows to the union of all visible views; views at (10,20,60,40)
					// and (50,30,100,80) give (10,20,100,80).
					if (targetRect == null) {
						targetRect = new Rect(loc[0], loc[1], loc[0] + width, loc[1] + height);
					} else {
						if (targetRect.left > loc[0]) {
							targetRect.left = loc[0];
						}
						if (targetRect.right < loc[0] + width) {
							targetRect.right = loc[0] + width;
						}
						if (targetRect.top > loc[1]) {
							targetRect.top = loc[1];
						}
						if (targetRect.bottom < loc[1] + height) {
							targetRect.bottom = loc[1] + height;
						}
					}
				}
			}
			// 绘制图片
			if (targetRect != null) {
				Bitmap bg = BitmapFactory.decodeResource(resources, p.resId);
				ImageView image = new ImageView(activity);
				image.setImageBitmap(bg);
				int drawableHeight = bg.getHeight();
				int drawableWidth = bg.getWidth();
				left: {
					FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					int leftMargin, topMargin;
					// Centered, right of the rect, or otherwise left of it with the image's right
					// edge at rect.left; rect 10..100 with a 40-wide image centered gives
					// (10+100)/2-20 = 35.
					switch (p.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
					case Gravity.CENTER_HORIZONTAL:
						leftMargin = (targetRect.left + targetRect.right) / 2 - drawableWidth / 2;
						break;
					case Gravity.RIGHT:
						leftMargin = targetRect.right;
						break;
					default:
						leftMargin = targetRect.left - drawableWidth;
						break;
					}
					// Vertically centered, below the rect, or otherwise above it with the image's
					// bottom at rect.top.
					switch (p.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
					case Gravity.CENTER_VERTICAL:
						topMargin = (targetRect.top + targetRect.bottom) / 2 - drawableHeight / 2;
						break;
					case Gravity.BOTTOM:
						topMargin = targetRect.bottom;
						break;
					default:
						topMargin = targetRect.top - drawableHeight;
						break;
					}

					// 不能超出当前窗口的边界
					DisplayMetrics metrics = DensityUtils.getDisplayMetrics(activity);
					leftMargin += p.offsetX;
					topMargin += p.offsetY;
					// Keeps the image on screen: on a 720-wide screen a 200-wide image at 600
					// moves to 520; an image wider than the screen still gets a negative margin.
					if (leftMargin < 0) {
						leftMargin = 0;
					} else if (leftMargin + drawableWidth > metrics.widthPixels) {
						leftMargin = metrics.widthPixels - drawableWidth;
					}
					if (topMargin < 0) {
						topMargin = 0;
					} else if (topMargin + drawableHeight > metrics.heightPixels) {
						topMargin = metrics.heightPixels - drawableHeight;
					}

					// 添加新视图
					params2.leftMargin = leftMargin;
					params2.topMargin = topMargin;
					params2.gravity = Gravity.LEFT + Gravity.TOP;
					container.addView(image, params2);
				}
			}
		}
		// Replaced on every step, so a tap always refers to the current queue state.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!steps.isEmpty()) {
					// Removing pending messages first means several quick taps leave at most one
					// queued advance.
					handler.removeCallbacksAndMessages(null);
					handler.sendEmptyMessage(1);
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * A null dialog is skipped, so repeated calls do nothing more; nulling it lets show start
	 * afresh.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * A positive size is measured exactly; zero, MATCH_PARENT (-1) and WRAP_CONTENT (-2) all
	 * become UNSPECIFIED with size 0.
	 */
	private static int measureSpecFor(int size) {
		return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}
}
