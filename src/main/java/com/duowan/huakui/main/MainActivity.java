/*
 * Home screen with two tabs swapped by visibility: the home tab pages through live covers in a
 * pull-to-refresh ClipViewPager, and the me tab hosts a MainTabMeFragment added on first use.
 * Lives come in batches from LiveListRequest; lives, lastLiveId and page hold the loaded list and
 * the cursor for the next batch, and coverAdapter reads the same lives list. The tab can be chosen
 * through the "tab" intent extra both at start and in onNewIntent.
 */
package com.duowan.huakui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.LiveListRsp;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.live.PublishLiveActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.LiveListRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.DisplayUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.utils.VersionChecker;
import com.duowan.huakui.view.ClipViewPager;
import com.duowan.huakui.view.ToastUtils;
import com.duowan.huakui.view.overlay.GuideBuilder;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshEnum;
import com.duowan.huakui.view.pulltorefresh.PullToRefreshViewPager;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：直播封面翻页、我的，以及开播入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "tab" intent extra; anything other than TAB_ME, null included, shows the home
     * tab.
     */
    public static final String TAB_HOME = "tab_home";
    public static final String TAB_ME = "tab_me";

    private ClipViewPager coverPager;
    private HomeCoverPageAdapter coverAdapter;
    /**
     * Shared with coverAdapter, which is told of changes through notifyDataSetChanged after each
     * successful load.
     */
    private final List<LiveInfo> lives = new ArrayList<LiveInfo>();
    private TextView emptyView;
    private View homeLayout;
    private View meLayout;
    private TextView homeTab;
    private TextView meTab;
    private View startLiveView;
    /**
     * Cursor for loading more: the sLastLiveId of the last batch, empty before any load.
     */
    private String lastLiveId = "";
    /**
     * Number of batches loaded since the last refresh, sent with load-more requests.
     */
    private int page;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        applyContent(R.layout.hua_main_activity, false);
        return true;
    }

    @Override
    public void initViews() {
        homeLayout = findView(R.id.main_home_rl);
        meLayout = findView(R.id.main_me_fl);
        homeTab = findView(R.id.main_tab_home_tv);
        meTab = findView(R.id.main_tab_me_tv);
        startLiveView = findView(R.id.main_start_live_tv);
        emptyView = findView(R.id.main_home_empty_tv);
        coverPager = findView(R.id.main_home_vp);
        homeTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        startLiveView.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        coverAdapter = new HomeCoverPageAdapter(this, lives);
        coverAdapter.setHorizontalMargin(DisplayUtils.dpToPx(this, 40));
        coverPager.setOffscreenPageLimit(3);
        coverPager.setPageTransformer(false, new ScalePageTransformer());
        coverPager.setAdapter(coverAdapter);
        coverPager.setMode(PullToRefreshEnum.Mode.BOTH);
        coverPager.setOnRefreshListener(new PullToRefreshEnum.OnRefreshListener<PullToRefreshViewPager>() {
            @Override
            public void onPullFromStartToRefresh(PullToRefreshViewPager view) {
                loadLives(true);
            }

            @Override
            public void onPullFromEndToRefresh(PullToRefreshViewPager view) {
                loadLives(false);
            }
        });
        coverPager.setOnPagerItemClickListener(new PullToRefreshViewPager.OnPagerItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // 封面控件的 tag 上带着该页的直播信息
                LiveInfo liveInfo = (LiveInfo) view.findViewById(R.id.hua_main_home_cover_fk_sdv).getTag();
                if (liveInfo == null) {
                    return;
                }
                // Live type 1 opens the promotion item's URL; any other type opens the live room
                // by channel id and cover picture.
                if (liveInfo.iLiveType == 1) {
                    if (liveInfo.tPromotionItem != null) {
                        SchemeRouter.openUri(MainActivity.this, liveInfo.tPromotionItem.sUrl);
                    }
                } else if (liveInfo.tLiveBase != null) {
                    SchemeRouter.openWatchLive(MainActivity.this, liveInfo.tLiveBase.iChannelId, liveInfo.tLiveBase.sCoverPic);
                }
            }
        });
        // Applies the tab requested by the starting intent once the views exist.
        showTab(getIntent().getStringExtra("tab"));
    }

    @Override
    public void initData() {
        loadLives(true);
        VersionChecker.checkVersion(this, true);
        if (AppPreferences.isShowMainGuide()) {
            AppPreferences.hideMainGuide();
            new GuideBuilder(this).addHighlights(
                    new GuideBuilder.Highlight(R.mipmap.hua_main_guide_ic, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, coverPager)).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent for later reads.
        setIntent(intent);
        showTab(intent.getStringExtra("tab"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 只有主播才能开播
        UserProfile profile = LoginClient.getInstance().getUserProfile();
        // Rechecked on every resume so a profile loaded or changed while the activity was in the
        // background updates the button.
        boolean anchor = profile != null && profile.tUserBase != null && profile.tUserBase.iType == 2;
        startLiveView.setVisibility(anchor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home_tv:
                showTab(TAB_HOME);
                break;
            case R.id.main_tab_me_tv:
                showTab(TAB_ME);
                break;
            case R.id.main_start_live_tv:
                startActivity(new Intent(this, PublishLiveActivity.class));
                break;
            case R.id.main_home_empty_tv:
                loadLives(true);
                break;
        }
    }

    private void showTab(String tab) {
        boolean me = TAB_ME.equals(tab);
        // Opening the me tab without login starts the login screen and leaves the current tab as
        // it was.
        if (me && !LoginClient.getInstance().isLoggedIn()) {
            SchemeRouter.openLogin(this);
            return;
        }
        // The fragment is added only once; later switches find it in the container and just toggle
        // visibility.
        if (me && getSupportFragmentManager().findFragmentById(R.id.main_me_fl) == null) {
            Fragment fragment = new MainTabMeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_me_fl, fragment).commit();
        }
        homeLayout.setVisibility(me ? View.GONE : View.VISIBLE);
        meLayout.setVisibility(me ? View.VISIBLE : View.GONE);
        homeTab.setSelected(!me);
        meTab.setSelected(me);
    }

    /**
     * 下拉刷新从第一页取，上拉加载从上一批最后一个 liveId 之后取
     */
    private void loadLives(final boolean refresh) {
        // "-2" 表示没有更多了，不能再当作 liveId 发出去
        if (!refresh && "-2".equals(lastLiveId)) {
            // Ends the pull-up indicator at once, since no request is made.
            coverPager.cancelRefreshing();
            return;
        }
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Stops the refresh indicator on both success and failure.
                coverPager.cancelRefreshing();
                LiveListRsp rsp = (LiveListRsp) response.getResponse(LiveListRequest.class);
                // A failed response keeps the current list and only shows an error; the empty view
                // check below still runs.
                if (response.getResponseCode() != ResponseCode.SUCCESS || rsp == null) {
                    ToastUtils.showError(R.string.hua_net_null);
                } else {
                    if (refresh) {
                        lives.clear();
                        // 列表为空时重设适配器，旧的页面全部丢弃，刷新后按新数据重建
                        coverPager.resetPullState();
                        // page restarts at 0 and is incremented below, so after a refresh page is
                        // 1 and the next pull-up sends lastLiveId with page 1, then 2, and so on.
                        page = 0;
                    }
                    if (rsp.vLive != null) {
                        lives.addAll(rsp.vLive);
                    }
                    page++;
                    // A missing sLastLiveId becomes empty, so the next load-more request sends an
                    // empty cursor.
                    lastLiveId = rsp.sLastLiveId == null ? "" : rsp.sLastLiveId;
                    coverAdapter.notifyDataSetChanged();
                }
                // The empty view doubles as a retry button through onClick.
                emptyView.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new LiveListRequest(refresh ? "" : lastLiveId, refresh ? 0 : page));
    }
}
