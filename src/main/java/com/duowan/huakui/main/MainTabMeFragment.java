/*
 * Shows the signed-in user's own profile tab: the header with avatar, nickname, gender icon and
 * number, the anchor-only live statistics, and the menu rows that open other screens. createView
 * fills the view fields that every other method relies on, so it has to run first; initViews wires
 * the click targets and registers on EventBus, and initData fetches the profile when a uid is
 * known. Each profile response goes through renderProfile, which switches the anchor-only
 * sections, loads the avatar and possibly a blurred header background, and starts the stats
 * request. The three event handlers re-render from new profile requests or reload the stats.
 * onDestroyView cancels any pending login request and unregisters from EventBus.
 */
package com.duowan.huakui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.LiveStatRsp;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.HZLIVE.UserUdbInfoRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.event.BlankEvent;
import com.duowan.huakui.event.EmptyEvent;
import com.duowan.huakui.event.LoginEvent;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.GetUserInfoRequest;
import com.duowan.huakui.proto.LiveStatRequest;
import com.duowan.huakui.user.CreditActivity;
import com.duowan.huakui.user.EditUserProfileActivity;
import com.duowan.huakui.user.ManageRelationActivity;
import com.duowan.huakui.user.MyHuabiActivity;
import com.duowan.huakui.user.MyHuapaiActivity;
import com.duowan.huakui.user.SettingActivity;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.funbox.lang.utils.TaskExecutor;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面的Fragment
 *
 */
public class MainTabMeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references assigned in createView; renderProfile, loadLiveStats and the async callbacks
     * write to them.
     */
    private LinearLayout userInfoLayout;
    private TextView editTv;
    private SimpleDraweeView userIconView;
    private TextView nicknameView;
    private TextView roleView;
    private TextView uidView;
    private LinearLayout liveInfoLayout;
    private TextView liveCountView;
    private TextView watchCountView;
    private TextView favorView;

    private RelativeLayout myHuabiLayout;
    private TextView myHuabiView;
    private RelativeLayout myHuapaiLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout relationLayout;
    private RelativeLayout settingLayout;

    /**
     * Handle returned by autoLoginWithUdbInfo when the real-name row is tapped. Each tap
     * overwrites it, so only the latest request can be cancelled in onDestroyView.
     */
    private LoginClient.RequestHandle pendingLoginRequest;
    /**
     * Set before the response arrives and not cleared on a null response. Only
     * onAnchorFinishLiveEvent and onLogin clear it, so renderProfile can run on every profile load without
     * sending repeat stats requests.
     */
    private boolean liveStatRequested = false;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent; the returned view becomes the fragment's content.
        View view = inflater.inflate(R.layout.hua_user_main_fragment, null);

        userInfoLayout = (LinearLayout) view.findViewById(R.id.user_info_ll);
        editTv = (TextView) view.findViewById(R.id.user_edit_tv);
        userIconView = (SimpleDraweeView) view.findViewById(R.id.user_icon_sdv);
        nicknameView = (TextView) view.findViewById(R.id.nickname_tv);
        roleView = (TextView) view.findViewById(R.id.role_tv);
        uidView = (TextView) view.findViewById(R.id.uid_tv);
        liveCountView = (TextView) view.findViewById(R.id.live_count_tv);
        watchCountView = (TextView) view.findViewById(R.id.watch_count_tv);
        favorView = (TextView) view.findViewById(R.id.favor_tv);
        liveInfoLayout = (LinearLayout) view.findViewById(R.id.live_info_ll);

        myHuabiLayout = (RelativeLayout) view.findViewById(R.id.my_huabi_rl);
        myHuabiView = (TextView) view.findViewById(R.id.my_huabi_tv);
        myHuapaiLayout = (RelativeLayout) view.findViewById(R.id.my_huapai_rl);
        relationLayout = (RelativeLayout) view.findViewById(R.id.relation_rl);
        realNameLayout = (RelativeLayout) view.findViewById(R.id.real_name_rl);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting_rl);

        return view;
    }

    @Override
    protected void initViews() {
        editTv.setOnClickListener(this);
        myHuabiLayout.setOnClickListener(this);
        myHuapaiLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        // Paired with the unregister in onDestroyView; from here on the three @Subscribe methods
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Html.fromHtml turns the font tag into a span, so the bracketed part of the label shows
        // in grey #999999.
        myHuabiView.setText(Html.fromHtml("我的花币<font color='#999999'>（收礼物所得）</font>"));
        long userId = LoginClient.getInstance().getUid();
        // A uid of -1 means nobody is logged in; no request is sent and the views keep their
        // layout defaults. onUserProfileChange and onLogin use the same check.
        if (userId != -1L) {
            request(new WupCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    // The payload is looked up by request class and may be null; renderProfile
                    // handles a null profile.
                    UserProfile response1 = (UserProfile) response.getResponse(GetUserInfoRequest.class);
                    renderProfile(response1);
                }
            }, CachePolicy.CACHE_NET, new GetUserInfoRequest(userId));
        }
    }

    private void renderProfile(UserProfile response) {
        // A null profile or a missing tUserBase leaves every view as it was.
        if (response != null && response.tUserBase != null) {
            UserBase userBase = response.tUserBase;

            // Hidden first so that a role shown by an earlier render does not linger when the new
            // profile has none.
            roleView.setVisibility(View.GONE);
            // Only iType 2 shows the live info, coin and real-name sections and requests stats;
            // any other value hides all three.
            if (userBase.iType == 2) {
                liveInfoLayout.setVisibility(View.VISIBLE);
                if (!CharSequenceUtils.isEmpty(userBase.sRole)) { // 判断主播的角色
                    roleView.setVisibility(View.VISIBLE);
                    roleView.setText(userBase.sRole);
                }

                myHuabiLayout.setVisibility(View.VISIBLE);
                realNameLayout.setVisibility(View.VISIBLE);
                // Safe to reach on every render because loadLiveStats checks liveStatRequested.
                loadLiveStats(); // 就是主播的时候才加载数据
            } else {
                liveInfoLayout.setVisibility(View.GONE);
                myHuabiLayout.setVisibility(View.GONE);
                realNameLayout.setVisibility(View.GONE);
            }

            // The avatar always comes from sIconUrl. Only a URL containing "dwstatic" also becomes
            // the blurred header background; any other URL gets the fixed hua_me_top_bg image.
            Uri uri = Uri.parse(userBase.sIconUrl);
            userIconView.setImageURI(uri);
            if (userBase.sIconUrl.contains("dwstatic")) {
                loadBlurredBackground(uri);
            } else {
                userInfoLayout.setBackgroundResource(R.mipmap.hua_me_top_bg);
            }

            nicknameView.setText(userBase.sNickName);
            // Gender 1 picks the man icon and 2 the woman icon. Any other value leaves the
            // drawable null, which clears the right-hand compound drawable.
            Drawable drawable = null;
            if (userBase.iGender == 1) {
                drawable = getResources().getDrawable(R.mipmap.hua_gender_man_ic);
            } else if (userBase.iGender == 2) {
                drawable = getResources().getDrawable(R.mipmap.hua_gender_woman_ic);
            }
            if (drawable != null) {
                // setCompoundDrawables draws only with explicit bounds, so the icon is sized to
                // its minimum dimensions here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            nicknameView.setCompoundDrawables(null, null, drawable, null);

            uidView.setText("花魁号：" + userBase.hkNum);
        }
    }

    /**
     * Fetches the avatar through the Fresco pipeline, blurs the decoded bitmap with StackBlur and
     * sets it as the header background on the UI thread. Failures only print a stack trace and
     * leave the current background.
     */
    private void loadBlurredBackground(Uri uri) {
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Decoding at no more than 240x240 keeps the bitmap small, which makes the blur cheap.
        ResizeOptions resizeOptions = new ResizeOptions(240, 240);
        final ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .build();

        com.facebook.imagepipeline.request.ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(decodeOptions)
                .setResizeOptions(resizeOptions)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, getActivity());
        BaseDataSubscriber<CloseableReference<CloseableImage>> dataSubscriber =
                new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The caller owns the returned reference and must close it, which the finally
                // block below does.
                CloseableReference<CloseableImage> resource = dataSource.getResult();
                if (resource == null) {
                    return;
                }
                try {
                    CloseableImage result = resource.get();
                    if (result instanceof CloseableBitmap) {
                       // Blur radius 50; only bitmap results are blurred, and any other image type
                       // is skipped.
                       final Bitmap blurredBgBitmap = StackBlur.blurNatively(
                               ((CloseableBitmap) result).getUnderlyingBitmap(),
                               50, false);
                        // The subscriber runs on whichever thread delivers the result (see the
                        // CallerThreadExecutor below), so the view change is posted to the UI
                        // thread.
                        TaskExecutor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any error here, for example from a view that is already
                                    // detached, is swallowed and the old background stays.
                                    userInfoLayout.setBackgroundDrawable(new BitmapDrawable(blurredBgBitmap));
                                } catch (Throwable t) {
                                    // Ignore
                                }
                            }
                        });
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    // Releases the pipeline reference whether or not the blur succeeded.
                    resource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                dataSource.getFailureCause().printStackTrace();
            }
        };
        if (dataSource != null) {
            try {
                // CallerThreadExecutor runs the callbacks on the delivering thread, which is why
                // the result handler posts to the UI thread.
                dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLiveStats() {
        // Sends at most one stats request until onAnchorFinishLiveEvent or onLogin clears the
        // flag.
        if (!liveStatRequested) {
            liveStatRequested = true;
            request(new WupCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    LiveStatRsp response1 = (LiveStatRsp) response.getResponse(LiveStatRequest.class);
                    if (response1 != null) {
                        // Shows the stats row on any non-null response, even when the request came
                        // from onAnchorFinishLiveEvent rather than from an anchor render.
                        liveInfoLayout.setVisibility(View.VISIBLE);
                        // Live count, online total and favor total each go through
                        // CommonUtils.formatCount before display.
                        liveCountView.setText(CommonUtils.formatCount(response1.iLiveCount));
                        watchCountView.setText(CommonUtils.formatCount(response1.iOnlineTotal));
                        favorView.setText(CommonUtils.formatCount(response1.iFavorTotal));
                    }
                }
            }, CachePolicy.CACHE_NET, new LiveStatRequest());
        }
    }

    @Override
    public void onClick(View v) {
        // Most rows only pick an intent, which is started once at the end. The real-name row
        // leaves it null and starts its own activity from the async callback.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_edit_tv:
                intent = new Intent(getActivity(), EditUserProfileActivity.class);
                break;
            case R.id.my_huabi_rl:
                intent = new Intent(getActivity(), MyHuabiActivity.class);
                break;
            case R.id.my_huapai_rl:
                intent = new Intent(getActivity(), MyHuapaiActivity.class);
                break;
            case R.id.relation_rl:
                intent = new Intent(getActivity(), ManageRelationActivity.class);
                break;
            case R.id.real_name_rl:
                // The loading indicator stays up until the callback, which hides it on success and
                // on failure alike.
                showLoading("努力跳转中...");
                pendingLoginRequest = LoginClient.getInstance().autoLoginWithUdbInfo(new TaskExecutor.ResultCallback<Integer, UserUdbInfoRsp>() {
                    @Override
                    public void onResult(Integer integer, UserUdbInfoRsp userUdbInfoRsp) {
                        hideLoading();
                        // A null result shows an error toast with the returned integer code, for
                        // example "跳转异常（3）" for code 3.
                        if (userUdbInfoRsp != null) {
                            Intent intent = new Intent(getActivity(), CreditActivity.class);
                            // The login result is passed to CreditActivity under the extra keys
                            // "ticket" and "yyuid".
                            intent.putExtra("ticket", userUdbInfoRsp.sTicket);
                            intent.putExtra("yyuid", userUdbInfoRsp.lYyuid);
                            startActivity(intent);
                        } else {
                            ToastUtils.showError(String.format("跳转异常（%s）", integer));
                        }
                    }
                });
                break;
            case R.id.setting_rl:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileChange(EmptyEvent event) {
        long userId = LoginClient.getInstance().getUid();
        if (userId != -1L) {
            request(new WupCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    UserProfile response1 = (UserProfile) response.getResponse(GetUserInfoRequest.class);
                    renderProfile(response1);
                }
            }, CachePolicy.ONLY_CACHE, new GetUserInfoRequest(userId));

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorFinishLiveEvent(BlankEvent event) {
        // Clears the guard first; without that, loadLiveStats would return without refreshing
        // stats that were already fetched.
        liveStatRequested = false;
        loadLiveStats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Events whose flag is false are ignored. On true, the cleared guard lets the next render
        // for the new user request stats.
        if (event.flag) {
            liveStatRequested = false;
            final long uid = LoginClient.getInstance().getUid();
            if (uid != -1L) {
                request(new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        UserProfile response1 = (UserProfile) response.getResponse(GetUserInfoRequest.class);
                        renderProfile(response1);
                    }
                }, CachePolicy.ONLY_CACHE, new GetUserInfoRequest(uid));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled so that a late login callback does not hide the loading view or start an
        // activity after the view is gone.
        if (pendingLoginRequest != null) {
            pendingLoginRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
