/*
 * Builds the tip shown at a pulled edge, made of a progress bar and a text whose wording follows
 * the pull stage. The owner calls pullToRefresh, releaseToRefresh, refreshing and reset as the
 * stage changes, and onPull to fade the text in. getContentSize gives the tip's extent along the
 * pull axis.
 */
package com.duowan.huakui.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.Mode;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.Orientation;

/**
 * 下拉刷新的头部/尾部提示视图；横向时文字竖排
 */
public class RefreshLayout extends LinearLayout {

	private final Orientation orientation;
	private final String action;
	private final ProgressBar progressBar;
	private final TextView textView;

	public RefreshLayout(Context context, Mode mode, Orientation orientation) {
		super(context);
		this.orientation = orientation;
		// Only PULL_FROM_END uses the loading word; every other mode uses the refresh word.
		this.action = mode == Mode.PULL_FROM_END ? "加载" : "刷新";
		// Stacks the items across the pull axis, so a horizontal tip puts the bar above the text.
		setOrientation(orientation == Orientation.HORIZONTAL ? VERTICAL : HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(padding * 3, padding * 3));
		textView = new TextView(context);
		textView.setTextColor(Color.parseColor("#999999"));
		textView.setGravity(Gravity.CENTER);
		if (orientation == Orientation.HORIZONTAL) {
			// Sets the text one em wide, so it wraps one character per line and reads vertically.
			textView.setEms(1);
		}
		addView(textView);
		reset();
	}

	public void pullToRefresh() {
		textView.setText("拉动" + action);
	}

	public void releaseToRefresh() {
		textView.setText("释放" + action);
	}

	public void refreshing() {
		textView.setText("正在" + action);
		textView.setAlpha(1f);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void reset() {
		// Restores only the wording and hides the bar; the text's alpha stays at whatever it was
		// last set to.
		pullToRefresh();
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * scale is the pull distance over the content size; the text fades in up to 1.
	 */
	public void onPull(float scale) {
		textView.setAlpha(Math.min(1f, scale));
	}

	public int getContentSize() {
		// Returns the width for horizontal pulls and the height otherwise; both are 0 before
		// layout.
		return orientation == Orientation.HORIZONTAL ? getWidth() : getHeight();
	}
}
