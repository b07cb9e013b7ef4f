/*
 * Shows one page of up to eight gifts as a grid of two rows of four, and reports the selected gift
 * over EventBus. Building the panel inflates its layout and calls refresh. refresh rebuilds the
 * eight item views, copies the gifts from the LiveGiftPanelParam and binds their text and icons,
 * in that order. Each item view carries a GridItemHolder tag, which onClick and clearSelection use
 * to toggle the single selected item and post a GiftDescEvent. After the first global layout,
 * listeners check the measured text heights to pick textFitMode and may shrink the icons. They
 * also post the grid height once in a ToggleEvent.
 */
package com.duowan.huakui.live.gift;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveGiftDesc;
import com.duowan.huakui.event.GiftDescEvent;
import com.duowan.huakui.event.ToggleEvent;
import com.duowan.huakui.utils.DisplayUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class LiveGiftGridPanel extends RelativeLayout implements
		View.OnClickListener {

	private Context context;
	private LinearLayout topLl;
	private LinearLayout bottomLl;
	private LinearLayout gridLl;

	/**
	 * One slot per grid cell, in itemIds order: 0-3 are the top row and 4-7 the bottom row.
	 * bindGifts and clearSelection walk the whole array.
	 */
	private View[] itemViews = new View[8];

	/**
	 * Pixel width of the default display, set only when the context is an Activity. Every cell and
	 * icon width is derived from it.
	 */
	private int screenWidth;

	private LiveGiftPanelParam panelParam;
	private long panelId;
	private int animDuration = 500;

	/**
	 * Holder of the one selected cell, or null. onClick uses it to clear the previous selection
	 * before selecting another gift.
	 */
	private GridItemHolder selectedHolder;
	private int itemSpacing = 20;
	private int columnCount = 4;

	/**
	 * Copy of panelParam.gifts, refilled by every refresh. Only the first eight entries get a
	 * cell.
	 */
	private ArrayList<LiveGiftDesc> gifts = new ArrayList<LiveGiftDesc>();
	private boolean pending = false;
	private boolean initialized = false;


	private boolean autoSelect = true;

	private Activity activity;

	/**
	 * Set by a layout listener once any cell's name or cost text measures no taller than its text
	 * size in px. When set, all icons are shrunk.
	 */
	private boolean hasTextMeasure = false;
	/**
	 * 0，1，2 分别表示全部，或者仅有name，或cost显示正常，另一个不显示
	 */
	private int textFitMode = 0;
	/**
	 * Height of gridLl taken on the first layout pass where it is positive. Until then
	 * getGridPanelHeight returns 0.
	 */
	private int gridHeight = 0;

	/**
	 * 道具来自
	 */
	public enum From {
		GiftList, Profile,
	}

	/**
	 * The XML constructors leave panelParam null, so refresh binds no gifts and all eight cells
	 * are made invisible.
	 */
	public LiveGiftGridPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initScreenWidth(context);
		initViews();
	}

	public LiveGiftGridPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initScreenWidth(context);
		initViews();
	}

	/**
	 * panelParam is assigned before initViews because the refresh inside it reads panelParam to
	 * fill the grid.
	 */
	public LiveGiftGridPanel(Context context, LiveGiftPanelParam panelParam) {
		super(context);
		this.panelParam = panelParam;
		this.context = context;
		initScreenWidth(context);
		initViews();
	}

	public int getGridPanelHeight(){
		return gridHeight;
	}

	@Override
	protected void onFinishInflate() {
		System.out.println("---onFinishInflate---");
		super.onFinishInflate();
	}

	/**
	 * When the context is not an Activity, screenWidth stays 0 and activity stays null.
	 */
	private void initScreenWidth(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
	}

	public void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflates with this panel as the parent, so the row layouts found below are descendants
		// of the panel itself.
		inflater.inflate(R.layout.hua_live_gift_panel_layout, this);
		topLl = (LinearLayout) this.findViewById(R.id.live_gift_panel_grid_top_ll);
		bottomLl = (LinearLayout) this.findViewById(R.id.live_gift_panel_grid_bottom_ll);
		gridLl = (LinearLayout) this.findViewById(R.id.live_gift_panel_grid_ll);

		// initialized becomes true only after the first refresh has built and bound every cell.
		refresh();
		initialized = true;
	}

	/**
	 * Empties both rows and drops the selection first, so old cells and their holders do not
	 * linger. createItems must run before bindGifts, because binding reads each cell's holder tag
	 * from itemViews.
	 */
	public void refresh() {
		topLl.removeAllViews();
		bottomLl.removeAllViews();
		selectedHolder = null;
		createItems();
		fillGifts(panelParam != null);
		bindGifts();
	}

	private void fillGifts(boolean refresh) {
		gifts.clear();
		// With no panelParam the list stays empty, so bindGifts hides every cell.
		if (refresh) {
			panelId = panelParam.panelId;
			ArrayList<LiveGiftDesc> gis = panelParam.gifts;
			gifts.addAll(gis);
		}
	}

	private View inflateItemView() {
		return LayoutInflater.from(context).inflate(
				R.layout.hua_live_gift_panel_grid_item, null);
	}

	private void createItems() {

		DisplayUtils.spToPx(context, 10f);
		DisplayUtils.spToPx(context, 9f);

		int padding = DisplayUtils.dpToPx(context, 0f);
		// Loops over itemIds, so the number of cells equals its eight entries and must fit
		// itemViews.
		for (int i = 0; i < itemIds.length; i++) {
			GridItemHolder viewHolder = new GridItemHolder();
			View v = inflateItemView();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each cell gets a quarter of the screen width less four padding units. For example,
			// screenWidth 1080 with padding 0 gives 270 px.
			params.width = (screenWidth - padding * 4 * 4) / 4;
			params.setMargins(padding * 2, 0, padding * 2, 0);
			// Cells in columns 0 and 3 get single padding on the screen-edge side and double
			// padding on the inner side. Middle cells get double padding on both sides.
			if (i % 4 == 0) {
				params.setMargins(padding, 0, padding * 2, 0);
			} else if (i % 4 == 3) {
				params.setMargins(padding * 2, 0, padding, 0);
			}
			View itemRootLl = v.findViewById(R.id.hua_gift_item_root_ll);
			ImageView iv = (ImageView) v.findViewById(R.id.live_gift_item_icon);
			TextView descTv = (TextView) v
					.findViewById(R.id.live_gift_item_desc);
			TextView nameTv = (TextView) v
					.findViewById(R.id.live_gift_item_name);
			TextView costTv = (TextView) v
					.findViewById(R.id.live_gift_item_cost);
			ImageView selectedIv = (ImageView) v
					.findViewById(R.id.live_gift_item_select_icon);

			viewHolder.itemRoot = itemRootLl;
			viewHolder.iconView = iv;
			viewHolder.descView = descTv;
			viewHolder.nameView = nameTv;
			viewHolder.costView = costTv;
			viewHolder.selectIconView = selectedIv;
			viewHolder.index = i;

			v.setTag(viewHolder);
			// LayoutParams here resolves to RelativeLayout.LayoutParams, so the icon's parent in
			// the item layout must be a RelativeLayout or the cast throws. The icon is 4:3, so a
			// width of 270 gives a height of 202.
			LayoutParams lp = (LayoutParams) iv.getLayoutParams();
			lp.width = (screenWidth - padding * 4 * 4) / 4;
			lp.height = lp.width * 3 / 4;
			v.setId(itemIds[i]);
			v.setOnClickListener(this);
			itemViews[i] = v;
			// Indices 0-3 go into topLl and 4-7 into bottomLl.
			if (i / 4 < 1) {
				topLl.addView(v, params);
			} else {
				bottomLl.addView(v, params);
			}

			// This runs once per cell, so eight one-shot listeners are registered. Only the first
			// run that finds gridLl with a positive height stores it and posts the ToggleEvent.
			setupMeasureListener();
		}
	}

	private void setupMeasureListener() {

		int textSize = DisplayUtils.spToPx(context, 10f);
		int costSize = DisplayUtils.spToPx(context, 9f);


		int padding = DisplayUtils.dpToPx(context, 0f);
		gridLl.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Each listener removes itself on its first call. It uses
						// removeOnGlobalLayoutListener from API 16 and the older
						// removeGlobalOnLayoutListener below that.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							gridLl.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							gridLl.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
						// Scans the cells in order and stops at the first cell that matches. If
						// its name is at most textSize px tall, mode is 1; otherwise, if its cost
						// is at most costSize px tall, mode is 2. If no cell matches, textFitMode
						// and hasTextMeasure keep their previous values.
						for (View itemV : Arrays.asList(itemViews)) {
							if (itemV == null) {
								continue;
							}
							TextView nameTv = (TextView) itemV
									.findViewById(R.id.live_gift_item_name);
							TextView costTv = (TextView) itemV
									.findViewById(R.id.live_gift_item_cost);
							if ((nameTv != null && nameTv.getMeasuredHeight() >= 0 && nameTv
									.getMeasuredHeight() <= textSize)
									|| (costTv != null
											&& costTv.getMeasuredHeight() >= 0 && costTv
											.getMeasuredHeight() <= costSize)) {
								hasTextMeasure = true;
								if (nameTv != null && nameTv.getMeasuredHeight() >= 0
										&& nameTv.getMeasuredHeight() <= textSize) {
									textFitMode = 1;
								} else {
									if (nameTv == null
											|| nameTv.getMeasuredHeight() < 0
											|| nameTv.getMeasuredHeight() > textSize) {
										if (costTv != null
												&& costTv.getMeasuredHeight() >= 0
												&& costTv.getMeasuredHeight() <= costSize) {
											textFitMode = 2;
										}
									}
								}
								break;
							}
						}
						// Shrinks every icon to the quarter width less 4dp, with a height of three
						// quarters of that less 3dp. For example, 270 px at 3 px per dp gives 258
						// wide and 193 - 9 = 184 high.
						if (hasTextMeasure) {
							// 减点padding
							for (View itemV : Arrays.asList(itemViews)) {
								if (itemV == null) {
									continue;
								}
								View iv = itemV
										.findViewById(R.id.live_gift_item_icon);
								LayoutParams lp = (LayoutParams) iv
										.getLayoutParams();
								lp.width = (screenWidth - padding * 4 * 4) / 4
										- DisplayUtils.dpToPx(activity, 4f);
								lp.height = lp.width * 3 / 4
										- DisplayUtils.dpToPx(activity, 3f);
							}
						}
						// The check on gridHeight limits this post to one per panel once a
						// positive height is seen.
						if (gridHeight <= 0) {
							gridHeight = gridLl.getHeight();
							EventBus.getDefault().post(new ToggleEvent(gridHeight,true));
							Log.d(TAG, "LiveGiftGridPanel giftGridLL Height:" + gridLl.getWidth()
									+ "|" + gridLl.getHeight());
						}

					}
				});
	}


	/**
	 * Fills cells 0 to count-1 from gifts in order. The rest are made INVISIBLE, not GONE, so they
	 * keep their place in the row.
	 */
	private void bindGifts() {
		int count = gifts.size();
		for (int i = 0; i < itemViews.length; i++) {
			if (i < count) {
				LiveGiftDesc gi = gifts.get(i);
				GridItemHolder holder = ((GridItemHolder) itemViews[i]
						.getTag());
				holder.gift = gi;
				if (TextUtils.isEmpty(gi.getsDesc())) {
					holder.descView.setVisibility(View.GONE);
				} else {
					holder.descView.setVisibility(View.GONE);
					holder.descView.setText(gi.getsDesc());
				}
				holder.nameView.setText(gi.getsName());
				holder.costView.setText(gi.getsCost());

				Uri uri = null;
				if(!TextUtils.isEmpty(gi.sIcon)){
					 uri = Uri.parse(gi.sIcon);
					((SimpleDraweeView)(holder.iconView)).setImageURI(uri);
				}else{
					uri = Uri.parse("res://"
							+ context.getPackageName() + "/2130903100");

					((SimpleDraweeView)(holder.iconView)).setImageURI(uri);
				}

			} else {
				itemViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Per-cell views and state, stored as the cell view's tag. index matches the cell's position
	 * in itemViews and itemIds.
	 */
	private final class GridItemHolder {
		public View itemRoot;
		public ImageView iconView;
		public TextView descView;
		public TextView nameView;
		public TextView costView;
		public ImageView selectIconView;
		public int index;
		public LiveGiftDesc gift;
		public boolean selected = false;
	}

	/**
	 * For example: tap A and A is selected, posting (A, true). Then tap B and A is cleared, B is
	 * selected, posting (B, true). Tap B again and B is cleared, selectedHolder becomes null,
	 * posting (B, false).
	 */
	@Override
	public void onClick(View v) {
		GridItemHolder holder = (GridItemHolder) v.getTag();
		if (holder != null) {
			// The previous cell is cleared only when it holds a different gift id. This keeps at
			// most one cell looking selected.
			if (selectedHolder != null
					&& selectedHolder.gift.lGiftId != holder.gift.lGiftId) {
				selectedHolder.selectIconView.setVisibility(View.GONE);
				selectedHolder.itemRoot
						.setBackgroundResource(R.drawable.hua_live_gift_item_gradient_bg);
				selectedHolder.selected = false;
			}
			if (!holder.selected) {
				holder.selectIconView.setVisibility(View.VISIBLE);
				holder.itemRoot
						.setBackgroundResource(R.drawable.hua_gift_item_bg_selector);
				holder.selected = true;
				selectedHolder = holder;

			} else {
				holder.selectIconView.setVisibility(View.GONE);
				holder.itemRoot
						.setBackgroundResource(R.drawable.hua_live_gift_item_gradient_bg);
				holder.selected = false;
				selectedHolder = null;

			}
			EventBus.getDefault().post(new GiftDescEvent(holder.gift,holder.selected));

		}
	}

	/**
	 * Resets only the cells that hold a gift. It always posts GiftDescEvent(null, false), even
	 * when nothing was selected.
	 */
	public void clearSelection() {
		selectedHolder = null;
		int count = gifts.size();
		for (int i = 0; i < itemViews.length; i++) {
			if (i < count) {
				GridItemHolder holder = ((GridItemHolder) itemViews[i]
						.getTag());
				holder.selected = false;
				holder.selectIconView.setVisibility(View.GONE);
				holder.itemRoot
						.setBackgroundResource(R.drawable.hua_live_gift_item_gradient_bg);
			}
		}

		EventBus.getDefault().post(new GiftDescEvent(null, false));

	}


	/**
	 * Field initializers run before any constructor body, so itemIds is already set when initViews
	 * runs, even though it is declared last.
	 */
	private int[] itemIds = { R.id.top_item0, R.id.top_item1, R.id.top_item2,
			R.id.top_item3, R.id.bottom_item0, R.id.bottom_item1,
			R.id.bottom_item2, R.id.bottom_item3, };

	private static final String TAG = "LiveGiftGridPanel";

}
