/*
 * A ViewPager that adds horizontal pull-to-refresh at its first and last page. When a drag starts
 * past an edge page, the pager lays itself out shifted by half of each finger movement, and the
 * footer view moves with it. The pull distance moves a State through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. On release it either enters REFRESHING and notifies the refresh listener, or
 * resets. The header and footer RefreshLayouts are created and attached to the parent by setMode
 * (through updateCurrentMode), or supplied by their setters, and must exist before any touch
 * handling because the reset path uses both. A release with almost no movement is reported to the
 * item-click listener as a tap on the child under the finger.
 */
package com.duowan.huakui.view.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.Mode;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.OnPullEventListener;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.OnPullRefreshListener;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.OnRefreshListener;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum.State;

public class PullToRefreshViewPager extends ViewPager {

	/**
	 * Resting bounds of the pager, captured on the first moveContent and restored then emptied by
	 * resetContentPosition; an empty rect means the content is not displaced.
	 */
	private Rect contentRect = new Rect();
	/**
	 * Becomes false once moveContent shifts the pager; while false, ACTION_MOVE is consumed so
	 * ViewPager cannot page underneath the displaced content.
	 */
	private boolean isContentAtRest = true;
	/**
	 * The single listener kept by setOnPageChangeListener, which receives callbacks through
	 * internalPageListener.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * X of the previous touch event, used to compute the per-event delta in onTouchEvent; seeded
	 * on ACTION_DOWN in onInterceptTouchEvent.
	 */
	private float previousX = 0;
	private RefreshLayout footerLayout;
	private RefreshLayout headerLayout;
	/**
	 * Resting bounds of the footer, handled like contentRect but by moveFooter and
	 * resetFooterPosition.
	 */
	private Rect footerRect = new Rect();
	/**
	 * True once a pull has been recognised; on ACTION_UP or ACTION_CANCEL it decides between
	 * starting a refresh, finishing, or resetting.
	 */
	private boolean isDragging = false;
	private boolean showHeaderOnScroll = true;
	private State state = State.RESET;
	private Mode mode = Mode.getDefault();
	/**
	 * Concrete direction of the current pull. It stays null until updateCurrentMode runs or
	 * isPullGesture picks one; with Mode.BOTH it is chosen per gesture.
	 */
	private Mode currentMode;
	private boolean showViewWhileRefreshing = true;
	/**
	 * When false, isPullGesture claims every move made during a refresh.
	 */
	private boolean scrollingWhileRefreshingEnabled = false;
	/**
	 * Requires movement along the pull axis to exceed movement across it before a pull starts.
	 */
	private boolean checkDirectionFirst = true;
	/**
	 * downX and downY hold the gesture start; lastX and lastY hold the last accepted point.
	 * updatePullOffset measures the pull as down minus last.
	 */
	private float downX;
	private float lastX;
	private float downY;
	private float lastY;
	private int touchSlop;

	private boolean allowTouchEvents = true;
	private OnPullEventListener<PullToRefreshViewPager> pullEventListener;
	private OnPullRefreshListener<PullToRefreshViewPager> refreshListener;
	private OnRefreshListener<PullToRefreshViewPager> directionalRefreshListener;
	private OnPagerItemClickListener itemClickListener;
	/**
	 * Controls whether setHeaderScroll may change header and footer visibility; showResetState
	 * sets it back to true.
	 */
	private boolean headerVisibilityEnabled = true;
	
	private static final String TAG = PullToRefreshViewPager.class
			.getSimpleName();

	public PullToRefreshViewPager(Context context) {
		super(context);
		init();
	}
	
	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Called by both constructors; caches the density-scaled touch slop in pixels.
	 */
	public void init(){
		this.touchSlop= ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public View getRefreshableView() {
		return getRefreshableViewPager();
	}
	/**
	 * Decides whether the event is part of a pull and records where it started. Example, in
	 * Mode.BOTH on page 0 with slop 16: a move 40 px right of lastX and 5 px off vertically gives
	 * absDiff 40, which is above 16 and above 5, with diff >= 1 on the first page, so dragging
	 * starts with currentMode PULL_FROM_START. It returns false when pulling is disabled and on up
	 * or cancel.
	 */
	public boolean isPullGesture(MotionEvent motionEvent) {
		if (isPullEnabled()) {

			int action = motionEvent.getAction();
			// Action codes 1 and 3 are MotionEvent's UP and CANCEL; they skip everything and
			// return false, so the release is handled in onTouchEvent.
			if (action != 3 && action != 1) {
				// Once dragging, every non-DOWN event counts as a pull without the checks being
				// repeated.
				if (action != 0 && this.isDragging) {
					return true;
				}
				switch (action) {
				// Code 0 is ACTION_DOWN; the start point is only recorded when an edge page allows
				// a pull.
				case 0:
					if (canPull()) {
						this.lastY = this.downY = motionEvent.getY();
						this.lastX = this.downX = motionEvent.getX();	
						this.isDragging = false;
					}
					break;
				// Code 2 is ACTION_MOVE.
				case 2:
					// Reads as "refreshing while scrolling during refresh is disabled"; returning
					// true swallows the move so the pager cannot be dragged.
					if (!(this.scrollingWhileRefreshingEnabled || !this.isRefreshing())) {		
						
						return true;
					}

					if (canPull()) {
						float motionY = motionEvent.getY();
						// Here y holds the X coordinate. With the fixed HORIZONTAL direction, diff
						// becomes the horizontal movement since lastX.
						float y = motionEvent.getX();

						float diff, oppositeDiff, absDiff;

						// getPullToRefreshScrollDirection always returns HORIZONTAL, so only the
						// first case runs.
						switch (getPullToRefreshScrollDirection()) {
						case HORIZONTAL:
							diff = y - this.lastX;
							oppositeDiff = motionY - this.lastY;
							break;
						case VERTICAL:
						default:
							diff = motionY - this.lastY;
							oppositeDiff = y - this.lastX;
							break;
						}
						absDiff = Math.abs(diff);

						if (absDiff > touchSlop && (!checkDirectionFirst || absDiff > Math.abs(oppositeDiff))) {
							//要下拉
							if (mode.canPullFromStart() && diff >= 1.0f && isAtFirstPage()) {
								// Moving right on the first page starts a pull from the start; the
								// accepted point becomes the new lastX and lastY.
								this.lastY = motionY;
								this.lastX = y;
								this.isDragging = true;

								// For a single-direction mode, currentMode already equals mode
								// through updateCurrentMode; only BOTH needs choosing here.
								if (mode == Mode.BOTH) {
									currentMode = PullToRefreshEnum.Mode.PULL_FROM_START;
								}

							} else if (mode.canPullFromEnd() && diff <= -1.0f && isAtLastPage()) {
								this.lastY = motionY;
								this.lastX = y;
								this.isDragging = true;
								if (mode == Mode.BOTH) {
									currentMode = PullToRefreshEnum.Mode.PULL_FROM_END;
								}
							}
						}
					}
					break;
				}

				return this.isDragging;
			}

		}
	

		return false;
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			this.previousX = ev.getX();
			this.lastItem = this.getCurrentItem();
			this.lastY = this.downY = ev.getY();
			this.lastX = this.downX = ev.getX();	
		}	
		
		System.out.println("event.getAction()==>"+ev.getAction());
		boolean isinte = super.onInterceptTouchEvent(ev);	
		return isinte;
	}
		
	/**
	 * Page index at touch-down. It selects the edge branch in onTouchEvent, so a page change
	 * mid-gesture does not switch branches.
	 */
	private int lastItem = 0;
	/**
	 * Direction of the first nonzero delta of a gesture in the edge branch; reset to None on up or
	 * cancel.
	 */
	DragDirection dragDirection = DragDirection.None;	
	@Override
	public boolean onTouchEvent(MotionEvent event){	
		boolean ret=true;
		try {
			this.isPullGesture(event);
					
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (canPull()) {
						lastY = downY = event.getY();
						lastX = downX = event.getX();	
					}
					
					break;

				case MotionEvent.ACTION_MOVE:
					// With a single page both edges apply, and currentMode picks header or footer
					// tracking. Example: a 10 px move right gives delta 10, and moveContent shifts
					// the pager and footer by 5 px.
					if (this.getAdapter().getCount()==1) {
						float positionX = event.getX();
						float delta = positionX - previousX;
						previousX= positionX;	
						
						if (getCurrentMode() == Mode.PULL_FROM_START) {
							updateHeaderDrag(event);
						} else if (getCurrentMode() == Mode.PULL_FROM_END) {
							updateFooterDrag(event);
						}						
						if(delta>1){// 手动下拉
							moveContent(delta);			
						}else if(delta<-1){// 手动上拉
							moveContent(delta);
						}else if(!isContentAtRest && (getLeft()+ (int)(0.5f*delta))!=contentRect.left ){
							// 拖动
							layout(getLeft()+ (int)(0.5f*delta), this.getTop(), getRight()+ (int)(0.5f*delta), this.getBottom());
							moveFooter(delta);
						}
						
						
					}else if(lastItem == 0 || lastItem == this.getAdapter().getCount() -1){
						
						
						// At the first or last of several pages, the per-event delta drives the
						// pull in only one direction.
						float positionX = event.getX();
						float delta = positionX - previousX;
						previousX= positionX;	
						if(lastItem == 0){
							// On the first page, a gesture whose first movement is leftward is
							// ordinary paging and goes straight to ViewPager.
							if(delta >0 && dragDirection == DragDirection.None){
								dragDirection= DragDirection.DragToRight;
							}else if(delta <0 && dragDirection == DragDirection.None){
								dragDirection= DragDirection.DragToLeft;
							}
							if(dragDirection == DragDirection.DragToLeft){// 忽略
								return super.onTouchEvent(event);
							}
							
							updateHeaderDrag(event);
							if(delta >1){// 手动下拉
								moveContent(delta);	
								
							}else if(!isContentAtRest && getLeft()+ (int)(0.5f*delta)>= contentRect.left){
								// 拖动
								layout(getLeft()+ (int)(0.5f*delta), this.getTop(), getRight()+ (int)(0.5f*delta), this.getBottom());
								
							}
						}else{ // 拖动
							// The last page mirrors this: a gesture that starts rightward is
							// paging, and leftward moves pull content and footer.
							if(delta >0 && dragDirection == DragDirection.None){
								dragDirection= DragDirection.DragToRight;
							}else if(delta <0  && dragDirection == DragDirection.None){
								dragDirection= DragDirection.DragToLeft;
							}
							
							if(dragDirection == DragDirection.DragToRight){// 忽略
								return super.onTouchEvent(event);
							}						
							updateFooterDrag(event);
							
							if(delta < -1){// 手动上拉
								moveContent(delta);	
								
							}else if(!isContentAtRest && getRight() + (int)(0.5f*delta) <= contentRect.right ){
								// 拖动
								layout(getLeft()+ (int)(0.5f*delta), this.getTop(), getRight()+ (int)(0.5f*delta), this.getBottom());
								this.moveFooter(delta);
							}
						}	
					}else{
						// Middle pages never pull, so the content is treated as at rest and events
						// reach ViewPager.
						this.isContentAtRest = true;
					}
					
					if(!isContentAtRest){
						return true;
					}
					
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Clears the direction so the next gesture picks it again.
					dragDirection = DragDirection.None;
					if (isDragging) {
						isDragging = false;

						// A refresh starts only from RELEASE_TO_REFRESH with some refresh listener
						// set; true is passed as the flag that REFRESHING requires. Positions are
						// not restored in this branch; that happens on a later RESET.
						if (state == State.RELEASE_TO_REFRESH && (refreshListener != null || directionalRefreshListener != null)) {
							setState(State.REFRESHING, true);
							return super.onTouchEvent(event);

						} else if (isRefreshing()) {
							// A release during an ongoing refresh restores positions but keeps the
							// refreshing state.
							finishPull();
							return super.onTouchEvent(event);

						}else{
							// Any other release resets, and showResetState also restores
							// positions.
							setState(State.RESET);
							return super.onTouchEvent(event);
						}
					
					}else{
						// No pull was recognised, so positions are restored and the release is
						// checked as a tap.
						this.finishPull();
						handleClick(event);
					}
					
					
					break;
			}
			
			// Events not returned early above fall through to normal ViewPager handling.
			ret= super.onTouchEvent(event);
		} catch (Throwable e) {
			e.printStackTrace();
			ret=false;
		}

		return ret;
	}
	
	public enum DragDirection{
		None,
		DragToLeft, // 手拖动向左
		DragToRight,  //手拖动向右
	}
	
	/**
	 * While dragging, records the point and recomputes the pull offset. Otherwise dragging starts
	 * only on a leftward move (diff <= -1) past the slop that also beats the vertical movement,
	 * measured from lastX.
	 */
	private void updateFooterDrag(MotionEvent motionEvent){
		if(isDragging) {
			this.lastY = motionEvent.getY();
			this.lastX = motionEvent.getX();			
			this.updatePullOffset();
		} else  if (canPull()) {
			float motionY = motionEvent.getY();
			float x= motionEvent.getX();

			float diff, absDiff;
			diff = x - this.lastX;
			absDiff = Math.abs(diff);
			if(absDiff > ViewConfiguration.get(this.getContext()).getScaledTouchSlop() && absDiff > Math.abs(motionY - this.lastY)&& diff<=- 1.0f){
				this.lastY = motionY;
				this.lastX = x;
				this.isDragging = true;
			}
		}	
	}
	
	/**
	 * Mirror of updateFooterDrag: dragging starts only on a rightward move of at least 1 px past
	 * the slop.
	 */
	private void updateHeaderDrag(MotionEvent motionEvent){
		if(isDragging) {
			this.lastY = motionEvent.getY();
			this.lastX = motionEvent.getX();			
			this.updatePullOffset();
		} else if (canPull()) {
			float motionY = motionEvent.getY();
			float x= motionEvent.getX();

			float diff, absDiff;
			diff =  x - this.lastX;
			absDiff = Math.abs(diff);
			
			if(absDiff >ViewConfiguration.get(this.getContext()).getScaledTouchSlop() && absDiff>Math.abs(motionY - this.lastY) &&diff>= 1.0f){
				this.lastY = motionY;
				this.lastX = x;
				this.isDragging = true;
			}
		}	
	}
	
	/**
	 * The rest bounds are captured only when the rect is empty, so a reset returns to the original
	 * place and not to a midway one. The shift truncates half of delta toward zero: delta 3 moves
	 * 1 px, delta 1.9 moves 0.
	 */
	private void moveContent(float delta){	
		isContentAtRest = false;
		if(contentRect.isEmpty()){
			contentRect.set(getLeft(), getTop(), getRight(), getBottom());
		}
		layout(getLeft() + (int)(0.5f*delta), this.getTop(), getRight()+ (int)(0.5f*delta), this.getBottom());
		moveFooter(delta);		
	}
	
	/**
	 * Moves the footer by the same truncated half delta and captures its rest bounds on first use;
	 * footerLayout must already be set.
	 */
	public void moveFooter(float delta){
		if(footerRect !=null &&  footerRect.isEmpty()){
			footerRect.set(footerLayout.getLeft(), footerLayout.getTop(), footerLayout.getRight(), footerLayout.getBottom());
		}	
		footerLayout.layout(footerLayout.getLeft()+ (int)(0.5f*delta), footerLayout.getTop(), 
				footerLayout.getRight()+ (int)(0.5f*delta), footerLayout.getBottom());
	}

	/*
	 * 判断是否需要触发Iitem的点击时间
	 * */
	private void handleClick(MotionEvent ev){
		float curX = ev.getX();
		float curY = ev.getY();
		
		float dx = curX - this.downX;
		float dy = curY - this.downY; 
		
		if(Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop){
			View itemView = this.findChildAtPoint(ev, this.getCurrentItem());
			if(itemClickListener!=null&& itemView !=null){
				itemClickListener.onItemClick(this, itemView, this.getCurrentItem());
			}
		}
	}

	/**
	 * Restores pager and footer bounds and hides both layouts, then marks the content at rest.
	 */
	private void resetPullState(){
		resetContentPosition();
		resetFooterPosition();
		isContentAtRest = true;
	}
	
	/**
	 * An empty rect means nothing to undo. Emptying it afterwards lets the next moveContent take a
	 * fresh snapshot.
	 */
	private void resetContentPosition(){
		if(!contentRect.isEmpty()){
			layout(this.contentRect.left, this.contentRect.top, this.contentRect.right, this.contentRect.bottom);
			contentRect.setEmpty();
		}	
	}
	
	/**
	 * Header and footer are hidden even when the footer was never moved; both layouts must be
	 * non-null.
	 */
	private void resetFooterPosition(){
		if(!footerRect.isEmpty()){
			footerLayout.layout(this.footerRect.left, this.footerRect.top, this.footerRect.right, this.footerRect.bottom);
			footerRect.setEmpty();
		}	
		this.footerLayout.setVisibility(View.INVISIBLE);
		this.headerLayout.setVisibility(View.INVISIBLE);
	}

	public void setFooterLayout(RefreshLayout footerLayout) {
		this.footerLayout = footerLayout;
	}

	public void setHeaderLayout(RefreshLayout headerLayout) {
		this.headerLayout = headerLayout;
	}

	public RefreshLayout getHeaderLayout() {
		return headerLayout;
	}

	public RefreshLayout getFooterLayout() {
		return footerLayout;
	}
	



	/**
	 * isAtLastPage needs an adapter. With a single page, both checks are true.
	 */
	protected boolean isAtFirstPage() {
		return this.getCurrentItem()==0;
	}
	
	protected boolean isAtLastPage() {
		 return this.getCurrentItem() == this.getAdapter().getCount() - 1;
	}
	
	/**
	 * Pulling is allowed only on the edge page that matches the mode; any other mode never pulls.
	 */
	private boolean canPull() {
		switch (this.mode) {
		case PULL_FROM_END:
			return this.isAtLastPage();
		case PULL_FROM_START:
			return this.isAtFirstPage();
		case BOTH:
			return this.isAtLastPage()|| this.isAtFirstPage();
		default:
			return false;
		}
	}

	/**
	 * Fixed to HORIZONTAL, so the vertical branches elsewhere in this class never run.
	 */
	public final PullToRefreshEnum.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshEnum.Orientation.HORIZONTAL;
	}


	private final void finishPull() {
		this.resetPullState();
	}

	public final PullToRefreshEnum.Mode getCurrentMode() {
		return this.currentMode;
	}
	
	public final PullToRefreshEnum.Mode getMode() {
		return this.mode;
	}


	public final PullToRefreshViewPager getRefreshableViewPager() {
		return this;
	}

	public final boolean getShowViewWhileRefreshing() {
		return showViewWhileRefreshing;
	}

	public final PullToRefreshEnum.State getState() {
		return this.state;
	}

	public final boolean isPullEnabled() {
		return this.mode.permitsPullToRefresh();
	}

	public final boolean isRefreshing() {
		return (this.state == State.REFRESHING || this.state == State.MANUAL_REFRESHING);
	}

	/**
	 * Only acts while refreshing; RESET also restores positions through showResetState.
	 */
	public void cancelRefreshing() {
		if (this.isRefreshing()) {
			this.setState(State.RESET);
		}
	}


	/**
	 * Passing the current mode again does nothing, so the layouts are neither created nor
	 * attached. A changed mode attaches the layouts to the current parent, which must already
	 * exist, and sets currentMode; BOTH starts as PULL_FROM_START.
	 */
	public void setMode(Mode mode) {
		if (mode != this.mode) {
			Log.d(TAG, "Setting mode to: " + mode);
			this.mode = mode;
			this.updateCurrentMode();
		}
	}

	public void setOnPullEventListener(
			OnPullEventListener<PullToRefreshViewPager> listener) {
		this.pullEventListener = listener;
	}

	
	/**
	 * The two refresh setters exclude each other: setting one clears the other, so at most one
	 * listener is notified.
	 */
	public final void setOnRefreshListener(
			OnPullRefreshListener<PullToRefreshViewPager> listener) {
		this.refreshListener = listener;
		this.directionalRefreshListener = null;
	}

	
	public final void setOnRefreshListener(
			OnRefreshListener<PullToRefreshViewPager> listener) {
		this.directionalRefreshListener = listener;
		this.refreshListener = null;
	}

	/**
	 * Does nothing if already refreshing; otherwise enters MANUAL_REFRESHING and forwards doScroll
	 * as the flag that setState requires.
	 */
	public void setRefreshing(boolean doScroll) {
		if (!this.isRefreshing()) {
			this.setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		this.scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	
	public void setShowViewWhileRefreshing(boolean showView) {
		this.showViewWhileRefreshing = showView;
	}

	/**
	 * Stores the state, updates the header or footer view for it, then reports it with currentMode
	 * to the pull-event listener. REFRESHING and MANUAL_REFRESHING read params[0], so callers must
	 * pass a boolean for those states. Setting the same state again repeats the view update.
	 */
	public final void setState(State state, final boolean... params) {
		this.state = state;
		Log.d(TAG, "State: " + this.state.name());

		switch (this.state) {
		case RESET:
			showResetState();
			break;
		case PULL_TO_REFRESH:
			showPullingState();
			break;
		case RELEASE_TO_REFRESH:
			showReleaseState();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:				
			showRefreshingState(params[0]);
			break;
		default:
			break;
		}

		if (pullEventListener != null) {
			this.pullEventListener.onPullEvent(this, this.state,
					this.currentMode);
		}
	}

	/**
	 * Only the layout for the current direction changes.
	 */
	protected void showPullingState() {
		switch (this.currentMode) {
		case PULL_FROM_END:
			footerLayout.pullToRefresh();
			break;
		case PULL_FROM_START:
			headerLayout.pullToRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * The refreshing view shows only if the mode still allows that direction, but the listener is
	 * notified either way.
	 */
	protected void showRefreshingState(boolean doScroll) {
		switch (currentMode) {
		case PULL_FROM_END:
			if (mode.canPullFromEnd())
				footerLayout.refreshing();					
			break;
		case PULL_FROM_START:
			if (mode.canPullFromStart()) {			
				headerLayout.refreshing();					
			}			
			break;
		default:
			break;
		}	
		this.notifyRefreshListener();
	}
	
	/**
	 * A plain listener gets onRefresh. A directional one gets the method matching currentMode, and
	 * nothing for any other mode.
	 */
	private void notifyRefreshListener(){
		if (refreshListener != null) {
			this.refreshListener.onRefresh(this);

		} else if (this.directionalRefreshListener != null) {
			if (this.currentMode == PullToRefreshEnum.Mode.PULL_FROM_START) {
				this.directionalRefreshListener.onPullFromStartToRefresh(this);

			} else if (this.currentMode == PullToRefreshEnum.Mode.PULL_FROM_END) {
				this.directionalRefreshListener.onPullFromEndToRefresh(this);
			}
		}
	}

	protected void showReleaseState() {
		switch (this.currentMode) {
		case PULL_FROM_END:
			footerLayout.releaseToRefresh();
			break;
		case PULL_FROM_START:
			headerLayout.releaseToRefresh();
			break;
		default:
			break;
		}	
	}

	/**
	 * Clears the drag flag and the visibility gate, resets whichever layouts exist, then restores
	 * positions; that last step needs both layouts.
	 */
	protected void showResetState() {

		this.isDragging = false;
		this.headerVisibilityEnabled = true;
		if (headerLayout != null) {
			headerLayout.reset();
		}
		if (footerLayout != null) {
			footerLayout.reset();
		}
		this.finishPull();	
	}

	/**
	 * Example for PULL_FROM_START: downX 100 and lastX 260 give min(-160, 0) / 2 = -80. With
	 * header size 120, scale is 80 / 120 ≈ 0.67 and the state becomes PULL_TO_REFRESH. Since 80 is
	 * above 120 / 2, the header is shown. An offset of 121 or more switches the state to
	 * RELEASE_TO_REFRESH.
	 */
	private void updatePullOffset() {
		float initialMotionValue, lastMotionValue;

		switch (this.getPullToRefreshScrollDirection()) {
		case HORIZONTAL:
			initialMotionValue = this.downX;
			lastMotionValue = this.lastX;
			break;
		case VERTICAL:
		default:
			initialMotionValue = this.downY;
			lastMotionValue = this.lastY;
			break;
		}
		// 60 is the fallback when a layout reports zero size, which keeps the scale division from
		// dividing by zero.
		int maximumPullScroll = 60;
		int pullOffset = 60;

		switch (this.currentMode) {
		case PULL_FROM_END:
			pullOffset = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / 2);
			maximumPullScroll = (this.getFooterSize() != 0) ? getFooterSize() : 60;
			break;
		case PULL_FROM_START:
		default:
			pullOffset = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / 2);
			maximumPullScroll = (this.getHeaderSize() != 0) ? getHeaderSize() : 60;
			break;
		}

		// Nothing updates during a refresh or when the pull has no length in the active direction.
		if ((pullOffset != 0) && !isRefreshing()) {
			float scale = Math.abs(pullOffset) / (float) maximumPullScroll;
			switch (this.currentMode) {
			case PULL_FROM_END:
				footerLayout.onPull(scale);
				break;
			case PULL_FROM_START:
			default:
				headerLayout.onPull(scale);
				break;
			}	
			
			// Any state other than PULL_TO_REFRESH returns to it while within the maximum,
			// including RELEASE_TO_REFRESH after backing off; going past the maximum moves
			// PULL_TO_REFRESH to RELEASE_TO_REFRESH.
			if ((this.state != PullToRefreshEnum.State.PULL_TO_REFRESH)
					&& (maximumPullScroll >= Math.abs(pullOffset))) {
				this.setState(PullToRefreshEnum.State.PULL_TO_REFRESH);				
			} else if ((this.state == PullToRefreshEnum.State.PULL_TO_REFRESH)
					&& (maximumPullScroll < Math.abs(pullOffset))) {
				this.setState(PullToRefreshEnum.State.RELEASE_TO_REFRESH);			
			}
			
			// Visibility only changes in PULL_TO_REFRESH: the layout is hidden up to half the
			// maximum and shown beyond it. Example with maximum 120: offset 50 hides it, 70 shows
			// it.
			switch (currentMode) {
			case PULL_FROM_END:
				if( this.state == PullToRefreshEnum.State.PULL_TO_REFRESH && (maximumPullScroll/2) >= Math.abs(pullOffset)){
					if (footerLayout.getVisibility() == View.VISIBLE){
						footerLayout.setVisibility(View.INVISIBLE);
					}
				}else if(this.state == PullToRefreshEnum.State.PULL_TO_REFRESH && (maximumPullScroll/2) < Math.abs(pullOffset)){
					if (footerLayout.getVisibility() == View.INVISIBLE){
						footerLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case PULL_FROM_START:
				if(this.state  == PullToRefreshEnum.State.PULL_TO_REFRESH&& (maximumPullScroll/2) >= Math.abs(pullOffset)){
					headerLayout.setVisibility(View.INVISIBLE);
				}else if(this.state == PullToRefreshEnum.State.PULL_TO_REFRESH&& (maximumPullScroll/2)  < Math.abs(pullOffset)){
					headerLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}	
		}
	}

	protected final int getFooterSize() {
		return this.footerLayout.getContentSize();
	}

	protected final int getHeaderSize() {	
		return this.headerLayout.getContentSize();
	}


	/**
	 * Attaches the layouts first, then picks the concrete direction; BOTH defaults to starting
	 * from the start.
	 */
	protected void updateCurrentMode() {
		this.addLayoutsToParent();
		this.currentMode = ((this.mode != Mode.BOTH) ? this.mode : Mode.PULL_FROM_START);
	}
	
	private RefreshLayout createFooterLayout(){
		return new RefreshLayout(this.getContext(), Mode.PULL_FROM_END, PullToRefreshEnum.Orientation.HORIZONTAL);	
	}
	
	private RefreshLayout createHeaderLayout(){
		return new RefreshLayout(this.getContext(), Mode.PULL_FROM_START, PullToRefreshEnum.Orientation.HORIZONTAL);		
	}

	/**
	 * Creates any missing layout with the matching mode, hides both, and attaches those the mode
	 * needs. A RelativeLayout parent gets the header aligned left and the footer aligned right; a
	 * LinearLayout gets the header at index 0 and the footer appended. Removing before adding
	 * keeps a single copy across repeated calls. Other parent types get no attachment.
	 */
	protected final void addLayoutsToParent() {
		ViewParent parent= this.getParent();
		if(headerLayout==null){
			headerLayout= this.createHeaderLayout();
		}
		if (footerLayout == null) {
			footerLayout = this.createFooterLayout();
		}		
		footerLayout.setVisibility(View.INVISIBLE);
		headerLayout.setVisibility(View.INVISIBLE);
		if(parent instanceof RelativeLayout){			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);					
			if(this.mode.canPullFromStart()){
				((RelativeLayout)parent).removeView(this.headerLayout);		
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				((RelativeLayout)parent).addView(headerLayout, lp);
			}
			
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (this.mode.canPullFromEnd()) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((RelativeLayout)parent).removeView(this.footerLayout);
				((RelativeLayout)parent).addView(footerLayout, lp);
			}			
		
		}else if(parent instanceof LinearLayout){			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if(this.mode.canPullFromStart()){
				((LinearLayout)parent).removeView(this.headerLayout);	
				((LinearLayout)parent).addView(this.headerLayout, 0, lp);
			}			
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			if(this.mode.canPullFromEnd()){
				((LinearLayout)parent).removeView(this.footerLayout);				
				((LinearLayout)parent).addView(this.footerLayout, lp);
			}
		}
	}

	
	/**
	 * Only edits LayoutParams that already exist, so it has an effect only after the layouts are
	 * attached.
	 */
	public void setLayoutSize(int width, int height){
		if(this.mode.canPullFromStart()){
			ViewGroup.LayoutParams lps = this.headerLayout.getLayoutParams();
			if(lps != null){
				lps.height= height;
				lps.width =width;
			}
		}		
		if(this.mode.canPullFromEnd()){
			ViewGroup.LayoutParams lps =  this.footerLayout.getLayoutParams();
			if(lps != null){
				lps.height= height;
				lps.width =width;
			}
		}
	}
	public void setOnPagerItemClickListener(OnPagerItemClickListener listener){
		this.itemClickListener =listener;
	}
	
	/**
	 * Horizontal bounds come from each child's screen position and width; vertical bounds come
	 * from the pager's own screen top and height. The first child that strictly contains the raw
	 * point wins. Example: a child at screen x 0 with width 720 and a pager at top 200 with height
	 * 400 hits raw point (300, 350).
	 */
	private View findChildAtPoint(MotionEvent ev, int positionIndex){ 
		View target=null;
		
		try {
			int start[] = new int[2];
			int own[] = new int[2];
			this.getLocationOnScreen(own);
			int count= this.getChildCount();
			for(int i=0;i<count; i++){
				View  child= this.getChildAt(i);
				if(child !=null){
					child.getLocationOnScreen(start);
					int left = start[0]; 
			        int top = own[1]; 
			        int right = start[0] + child.getWidth();   
			        int bottom = own[1] + this.getHeight();
			        
			        float curX = ev.getRawX();
			        float curY = ev.getRawY();
					if(curX  > left && curX  < right&& curY > top && curY< bottom){
						target =  child;
						break;
					}
				}				
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}	
		
		return target;
	}
	
	public static interface OnPagerItemClickListener{
		public void onItemClick(ViewGroup parent, View view, int position);
	}
	
	@Override
	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// A null listener is ignored. Added listeners are registered directly with the ViewPager.
		if(listener!= null){		
			super.addOnPageChangeListener(listener);
		}		
		
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only one listener is kept, and null leaves the previous one in place. The internal
		// forwarder is removed before being added so it is never registered twice.
		if(listener!= null){		
			this.pageChangeListener= listener;
			super.removeOnPageChangeListener(this.internalPageListener);
			super.addOnPageChangeListener(this.internalPageListener);
		}			
	}
	
	/**
	 * Forwards each page callback to pageChangeListener when one is set.
	 */
	private ViewPager.SimpleOnPageChangeListener internalPageListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
			
		}

	};
	/**
	 * Horizontal pulling gives wrap-content width and full height.
	 */
	private LinearLayout.LayoutParams getLoadingLayoutLayoutParams() {
		switch (getPullToRefreshScrollDirection()) {
			case HORIZONTAL:
				return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

			case VERTICAL:
			default:
				return new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Half the pager width, for example 540 for a 1080 px wide pager.
	 */
	private int getMaximumPullScroll() {
		switch (getPullToRefreshScrollDirection()) {
			case HORIZONTAL:
				return Math.round(getWidth() / 2f);

			case VERTICAL:
			default:
				return Math.round(getHeight() / 2f);
		}
	}
	
	protected int getPullToRefreshScrollDuration() {
		return 200;
	}
	
	/**
	 * Clamps the value to plus or minus half the width; for example, 700 on a 1080 px pager
	 * becomes 540. Positive values show the footer, negative values show or hide the header
	 * according to showHeaderOnScroll, and zero hides both. The pager is then scrolled along x.
	 */
	protected final void setHeaderScroll(int value) {
		Log.d(TAG, "setHeaderScroll: " + value);

		int maximumPullScroll = getMaximumPullScroll();

		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));

		if (headerVisibilityEnabled) {
			if (0 < value) {
				footerLayout.setVisibility(View.VISIBLE);
			} else if (0 > value) {
				if (showHeaderOnScroll) {
					headerLayout.setVisibility(View.VISIBLE);
				} else {
					headerLayout.setVisibility(View.INVISIBLE);
				}
				
			} else {
				headerLayout.setVisibility(View.INVISIBLE);
				footerLayout.setVisibility(View.INVISIBLE);
			}
		}
		switch (getPullToRefreshScrollDirection()) {
			case HORIZONTAL:
				scrollTo(value, 0);
				break;

			case VERTICAL:
				scrollTo(0, value);
				break;
		}
	}

}
