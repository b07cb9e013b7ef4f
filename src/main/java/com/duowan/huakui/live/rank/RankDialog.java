/*
 * Shows a centered dialog with the ranking for one anchor. The first three entries sit in a podium
 * header, the rest in a paged list, and the viewer's own standing in a bottom bar. Building the
 * dialog inflates the layout, sizes the window, binds views and listeners and sends the first rank
 * request at once. Each response updates rankItems and the lastId cursor; splitTopItems divides
 * rankItems into topItems and tailItems, and onShow pushes both into the views. tailItems is the
 * very list the RankAdapter renders. Once dismiss runs, the dismissed flag makes sendRequest drop
 * any later responses.
 */
package com.duowan.huakui.live.rank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.RankItem;
import com.duowan.huakui.HZLIVE.RankItemSelf;
import com.duowan.huakui.HZLIVE.RankRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.event.ViewEvent;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.RankRequest;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.utils.DisplayUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.HuaRefreshListView;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RankDialog extends Dialog implements View.OnClickListener, HuaRefreshListView.OnLoadListener
{
    private TextView emptyHeaderView;
    private ImageView bottomAvatar;
    private ImageView closeButton;
    private TextView bottomNickname;
    private TextView bottomDesc;
    private TextView bottomValue;
    /**
     * Uid of the anchor whose ranking is requested; it is also compared with the logged-in uid to
     * hide the bottom bar and change the empty text.
     */
    private long anchorUid;
    private HuaRefreshListView listView;
    private RankAdapter adapter;
    private Button bottomRankButton;
    private VisibilityListener listener;
    private View headerView;
    private View bottomLayout;
    private View contentView;
    /**
     * All entries loaded so far across pages: replaced on reload or refresh, appended to on
     * load-more.
     */
    private ArrayList<RankItem> rankItems = new ArrayList<RankItem>();
    /**
     * Entries from the fourth onward. This list object is handed to the RankAdapter, so it is
     * cleared and refilled in place and never reassigned.
     */
    private ArrayList<RankItem> tailItems = new ArrayList<RankItem>();;
    /**
     * Up to three leading entries for the header slots.
     */
    private ArrayList<RankItem> topItems = new ArrayList<RankItem>();;
    private Activity activity;
    private Context context;
    private LinearLayout emptyLayout;
    /**
     * Paging cursor sent with every request. It starts at 0, is taken from each response unless
     * the response reports -2, and is set to -1 on pull-to-refresh.
     */
    private long lastId;
    /**
     * Modes passed to loadRank: RELOAD and REFRESH replace rankItems with the response, and
     * LOAD_MORE appends to it.
     */
    final int MODE_RELOAD = 0;
    final int MODE_LOAD_MORE = 1;
    final int MODE_REFRESH = 2;
    /**
     * Latest non-null self entry from a response; an earlier one is kept when a later response
     * leaves it out.
     */
    private RankItemSelf selfItem;
    /**
     * Index 0 is the center slot, 1 the left and 2 the right, as createHeaderView fills them;
     * topItems entry i is shown in slot i.
     */
    private ImageView[] topAvatars = new ImageView[3];
    private ImageView[] topAvatarFrames = new ImageView[3];
    private TextView[] topNicknames = new TextView[3];
    private TextView[] topValues = new TextView[3];
    /**
     * Set by dismiss and read through onDismiss so that late responses are discarded.
     */
    private boolean dismissed = false;

    /**
     * onShow runs from show after the window appears, and onDismiss runs from dismiss before the
     * flag is set.
     */
    public interface VisibilityListener
    {
        void onShow();

        void onDismiss();
    }

    public RankDialog(Context context, long anchorUid)
    {
        super(context, R.style.hua_dialog);
        this.context = context;
        this.anchorUid = anchorUid;
        if (this.context instanceof Activity)
        {
            this.activity = (Activity) this.context;
        }
        // Runs during construction, so the first request goes out before show is ever called.
        setupWindow();
    }

    private void setupWindow()
    {
        setContentView(R.layout.hua_live_rank_hb_dialog);
        WindowManager manager = getWindow().getWindowManager();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The window takes 90% of the display width and 80% of its height; on a 1080×1920 display
        // that is 972×1536.
        layoutParams.width = (int) (display.getWidth() * 0.9);
        layoutParams.height = (int) (display.getHeight() * 0.8);
        getWindow().setAttributes(layoutParams);
        bindViews();
        bindListeners();
        loadRank(MODE_RELOAD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Touching outside cancels the dialog, and a Dialog cancel goes through dismiss, which
        // sets the dismissed flag.
        setCanceledOnTouchOutside(true);
    }

    private void bindViews()
    {
        closeButton = (ImageView) findViewById(R.id.live_rank_hb_close_tv);
        listView = (HuaRefreshListView) findViewById(R.id.rank_rlv);
        contentView = findViewById(R.id.live_rank_hb_content_rl);
        bottomLayout = findViewById(R.id.live_rank_hb_bottom_ll);
        bottomAvatar = (ImageView) findViewById(R.id.live_rank_hb_bottom_user_av);
        bottomNickname = (TextView) findViewById(R.id.live_rank_hb_bottom_nickname_tv);
        bottomDesc = (TextView) findViewById(R.id.live_rank_hb_bottom_desc_tv);
        bottomValue = (TextView) findViewById(R.id.live_rank_hb_bottom_hb_tv);
        bottomRankButton = (Button) findViewById(R.id.live_rank_hb_bottom_rank_btn);
        emptyHeaderView = (TextView) this.findViewById(R.id.empty_view_header_in);
        // The header text serves as the list's empty view, and clicking it reloads (see onClick).
        listView.setEmptyView(emptyHeaderView);
        headerView = createHeaderView();
        listView.addHeader(headerView);
        // The adapter shares tailItems, so splitTopItems followed by notifyDataSetChanged in
        // onShow is what updates the rows.
        adapter = new RankAdapter(context, tailItems);
        listView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll_root);
        // The bottom bar is hidden when nobody is logged in or the viewer is the anchor. The
        // content then gets bottom padding of 3 dp plus one pixel instead.
        if (!LoginClient.getInstance().isLoggedIn() || anchorUid == LoginClient.getInstance().getUid())
        {
            contentView.setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 3.0f) + 1);
            bottomLayout.setVisibility(View.GONE);
        }else
        {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // For the anchor, both empty-state texts are replaced with prompts addressed to the
        // anchor.
        if (anchorUid == LoginClient.getInstance().getUid())
        {
            emptyHeaderView.setText("动动手指,呼唤你的粉丝冲榜！");
            TextView emptyVisitTextView = (TextView) this.emptyLayout.findViewById(R.id.empty_tv);
            emptyVisitTextView.setText("还没有人上榜~\n动动手指，呼唤你的粉丝霸屏哦！");
        }
    }

    private void bindListeners()
    {
        bottomRankButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        emptyHeaderView.setOnClickListener(this);
        listView.setOnLoadListener(this);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    private View createHeaderView()
    {
        // Header views land in slot order center, left, right. The avatars are SimpleDraweeViews
        // stored as ImageView and cast back in onShow.
        View view = LayoutInflater.from(context).inflate(R.layout.hua_live_rank_hb_dialog_header, null);
        topAvatars[0] = (SimpleDraweeView) view.findViewById(R.id.header_center_top_av_iv);
        topAvatarFrames[0] = (ImageView) view.findViewById(R.id.header_center_top_av_fg_iv);
        topNicknames[0] = (TextView) view.findViewById(R.id.header_center_nickname_tv);
        topValues[0] = (TextView) view.findViewById(R.id.header_center_hb_tv);
        topAvatars[1] = (SimpleDraweeView) view.findViewById(R.id.header_left_top_av_iv);
        topAvatarFrames[1] = (ImageView) view.findViewById(R.id.header_left_top_av_fg_iv);
        topNicknames[1] = (TextView) view.findViewById(R.id.header_left_nickname_tv);
        topValues[1] = (TextView) view.findViewById(R.id.header_left_hb_tv);
        topAvatars[2] = (SimpleDraweeView) view.findViewById(R.id.header_right_top_av_iv);
        topAvatarFrames[2] = (ImageView) view.findViewById(R.id.header_right_top_av_fg_iv);
        topNicknames[2] = (TextView) view.findViewById(R.id.header_right_nickname_tv);
        topValues[2] = (TextView) view.findViewById(R.id.header_right_hb_tv);

        return view;
    }

    @Override
    public void dismiss()
    {
        // The listener is told before the flag is set and before the window closes.
        if (listener != null)
        {
            listener.onDismiss();
        }
        dismissed = true;
        super.dismiss();
    }

    @Override
    public void show()
    {
        super.show();
        if (this.listener != null)
        {
            this.listener.onShow();
        }
    }

    /**
     * Both lists are cleared first, so each call rebuilds them completely from items. Example: 5
     * entries give topItems [0, 1, 2] and tailItems [3, 4]; with 3 or fewer, all go to topItems
     * and tailItems ends up empty.
     */
    private void splitTopItems(ArrayList<RankItem> items)
    {
        try
        {
            tailItems.clear();
            topItems.clear();
            if (items.size() > 3)
            {
                topItems.addAll(items.subList(0, 3));
                tailItems.addAll(items.subList(3, items.size()));

            } else
            {
                topItems.addAll(items);
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        }
       
    }

    /**
     * Called by loadRank after each successful response to redraw the header, the bottom bar and
     * the list from topItems, tailItems and selfItem.
     */
    public void onShow()
    {
        for (int i = 0; i < 3; i++)
        {
            // A filled slot shows its entry; slots 1 and 2 also get their rank frame, while slot
            // 0's frame is never changed here.
            if (i < topItems.size())
            {
                RankItem item = topItems.get(i);
                ((SimpleDraweeView)topAvatars[i]).setImageURI(Uri.parse(item.tUserProfile.tUserBase.sIconUrl));
                topAvatars[i].setVisibility(View.VISIBLE);
                topNicknames[i].setText(item.tUserProfile.tUserBase.sNickName);
                topValues[i].setText(item.sValue);
                if (i == 1)
                {
                    topAvatarFrames[i].setImageResource(R.mipmap.hua_live_rank_2_ic);
                } else if (i == 2)
                {
                    topAvatarFrames[i].setImageResource(R.mipmap.hua_live_rank_3_ic);
                }
            } else
            {
                // An empty left or right slot hides its avatar and shows the "miss" frame; with 2
                // entries only the right slot is emptied. Slot 0 is left as it is when there are
                // no entries, and emptyLayout is shown below in that case.
                if (i == 1)
                {
                    topAvatars[i].setVisibility(View.GONE);
                    topAvatarFrames[i].setImageResource(R.mipmap.hua_live_rank_2_miss_ic);
                } else if (i == 2)
                {
                    topAvatars[i].setVisibility(View.GONE);
                    topAvatarFrames[i].setImageResource(R.mipmap.hua_live_rank_3_miss_ic);
                }
            }
        }
        if (selfItem != null)
        {
            String nick = "";
            String value = "";
            String desc = "";
            // Nickname and avatar are only updated when the profile chain is present.
            if (selfItem.tUserProfile != null && selfItem.tUserProfile.tUserBase != null)
            {
                nick = CharSequenceUtils.isEmpty(selfItem.tUserProfile.tUserBase.sNickName) ? "" : selfItem.tUserProfile.tUserBase.sNickName;
                bottomNickname.setText(nick);
                ((SimpleDraweeView)bottomAvatar).setImageURI(Uri.parse(selfItem.tUserProfile.tUserBase.sIconUrl));

            }
            // Value and description are blanked when the nickname is empty, so a self entry
            // without a name shows nothing in the bar.
            value = CharSequenceUtils.isEmpty(nick) ? "" : selfItem.sValue;
            desc = CharSequenceUtils.isEmpty(nick) ? "" : selfItem.sDesc;

            bottomValue.setText(value);
            bottomDesc.setText(desc);
        }

        // topItems is empty only when no entries were loaded at all, because tailItems only fills
        // once three are present.
        if (topItems.size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);

        // Rebinds the rows from the refilled tailItems.
        adapter.notifyDataSetChanged();

    }

    /**
     * Not a listener: it reports whether dismiss has run, and sendRequest uses it as the drop
     * check.
     */
    public boolean onDismiss()
    {
        return dismissed;
    }

    protected void sendRequest(final WupCallback callback, final CachePolicy policy, WupRequest... requests)
    {
        // All requests go out as one batch keyed by this dialog's hashCode, and the wrapper
        // callback decides whether the caller's callback runs.
        WupBatch.create(Integer.valueOf(hashCode()), requests).execute(policy, new WupCallback()
        {
            @Override
            public void onResponse(WupResponse response)
            {
                // responses arriving after the dialog was dismissed are dropped
                if ((callback != null) && (!RankDialog.this.onDismiss()))
                {
                    callback.onResponse(response);
                }
            }
        });
    }

    private void loadRank(final int mode)
    {
        RankRequest request = new RankRequest(1, anchorUid, lastId);
        sendRequest(new WupCallback()
        {
            @Override
            public void onResponse(WupResponse response)
            {
                // Both failure branches end the list's loading state with false and leave
                // rankItems, lastId and the views as they were.
                if (response.getResponseCode() == ResponseCode.ERR_NET_NULL)
                {
                    listView.finishLoading(false);
                    ToastUtils.showError(R.string.hua_net_null);
                } else
                {
                    RankRsp rsp = (RankRsp) response.getResponse(RankRequest.class);
                    if (rsp == null)
                    {
                        listView.finishLoading(false);
                        ToastUtils.showError("加载数据失败");
                    } else
                    {
                        // An lLastId of -2 is taken as the last page. It is passed as true to
                        // finishLoading and the current cursor is kept.
                        listView.finishLoading(rsp.lLastId == -2 ? true : false);
                        lastId = rsp.lLastId == -2 ? lastId : rsp.lLastId;
                        // On LOAD_MORE the page is appended; on REFRESH or RELOAD it replaces
                        // everything loaded so far.
                        if (mode == MODE_LOAD_MORE)
                        {
                            rankItems.addAll(rsp.vRankItem);
                        }else if (mode == MODE_REFRESH || mode == MODE_RELOAD)
                        {
                            rankItems.clear();
                            rankItems.addAll(rsp.vRankItem);
                        }
                        if (rsp.tRankItemSelf != null)
                        {
                            RankDialog.this.selfItem = rsp.tRankItemSelf;
                        }
                        // The split and redraw run after every successful response, whatever the
                        // mode.
                        splitTopItems(rankItems);
                        onShow();
                    }
                }

            }
        }, CachePolicy.ONLY_NET, request);

    }

    @Override
    public void onClick(View view)
    {
        // Tapping the empty header reloads with MODE_RELOAD, so rankItems is replaced when the
        // response arrives.
        if (view == emptyHeaderView)
        {
            loadRank(MODE_RELOAD);
        } else if (view == this.closeButton)
        {
            dismiss();
        } else if (view == bottomRankButton)
        {
            // A logged-in viewer's tap is posted as a ViewEvent on the default EventBus and the
            // dialog closes. Otherwise a login prompt is shown, and the login screen opens only
            // when the dialog was built with an Activity context.
            if (LoginClient.getInstance().isLoggedIn())
            {
                EventBus.getDefault().post(new ViewEvent(view, true));

                dismiss();
            } else
            {
                ToastUtils.showMessage("请登录后再送礼物");
                if (this.context instanceof Activity)
                    SchemeRouter.openLogin((Activity) context);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLoad(boolean isRefresh)
    {
        // Pull-to-refresh sets lastId to -1 before requesting and then replaces the list; a
        // load-more request keeps the cursor and appends.
        if (isRefresh)
        {
            lastId = -1;
            loadRank(MODE_REFRESH);
        }else
        {
            loadRank(MODE_LOAD_MORE);
        }
        
    }
}
