/*
 * Defines the shared types for pull-to-refresh: which edges may be pulled, the stages of a pull,
 * its axis, and the callbacks that report them.
 */
package com.duowan.huakui.view.pulltorefresh;

/**
 * 下拉刷新用到的模式、状态、方向与回调
 */
public class PullToRefreshEnum {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		public static Mode getDefault() {
			return PULL_FROM_START;
		}

		/**
		 * Returns false only for DISABLED and MANUAL_REFRESH_ONLY; BOTH passes both edge checks
		 * below.
		 */
		public boolean permitsPullToRefresh() {
			return this != DISABLED && this != MANUAL_REFRESH_ONLY;
		}

		public boolean canPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean canPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnPullEventListener<V> {
		void onPullEvent(V refreshView, State state, Mode direction);
	}

	public interface OnPullRefreshListener<V> {
		void onRefresh(V refreshView);
	}

	/**
	 * Tells the owner which edge was pulled to start the refresh.
	 */
	public interface OnRefreshListener<V> {
		void onPullFromStartToRefresh(V refreshView);

		void onPullFromEndToRefresh(V refreshView);
	}
}
