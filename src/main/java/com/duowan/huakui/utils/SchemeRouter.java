/*
 * Routes in-app links and starts the app's screens with the intent extras they expect. openUri and
 * tryOpenUri hand a link to dispatchUri. It reads an action from the query parameters ("action",
 * falling back to "lolboxAction") and opens a web view, a live room, the recharge page, login or
 * an external viewer. When no action is found, openUri falls back to a web view while tryOpenUri
 * just reports false. Login-gated screens go through startIfLoggedIn, which passes the wanted
 * intent to the login screen as a URI string. The remaining helpers set up the feedback agent or
 * the image picker before starting their screens.
 */
package com.duowan.huakui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.duowan.huakui.HZLIVE.LiveBase;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.R;
import com.duowan.huakui.live.WatchLiveActivity;
import com.duowan.huakui.login.LoginActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.HuaApplication;
import com.duowan.huakui.main.MainActivity;
import com.duowan.huakui.main.ShareActivity;
import com.duowan.huakui.main.WebViewActivity;
import com.duowan.huakui.user.FeedbackActivity;
import com.duowan.huakui.user.MyHuapaiActivity;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.AppContext;
import com.funbox.lang.utils.TaskUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.yancy.imageselector.ImageConfig;

import java.util.HashMap;
import java.util.Map;

public class SchemeRouter {
  
  /**
   * Exceptions anywhere in routing, such as a non-numeric channelId, are printed and swallowed.
   */
  public static void openUri(Activity activity, String uri) {
    try {
      if (TextUtils.isEmpty(uri)) {
        ToastUtils.showError("");
      }

      if (!dispatchUri(activity, uri)) {
        openWebView(activity, uri, "");
      }      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns true only when dispatchUri found an action and finished without throwing. An exception
   * leaves res false.
   */
  public static boolean tryOpenUri(Activity activity, String uri) {
    boolean res = false;
    try {
      if (TextUtils.isEmpty(uri)) {
        ToastUtils.showError("");
      } else {
        res = dispatchUri(activity, uri);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }
  
  /**
   * Returns true whenever an action is present, including unrecognised actions, which open the
   * whole link in a web view. A link with no query or no action returns false.
   */
  private static boolean dispatchUri(Activity activity, String uri) { 
    boolean res = false;

    Map<String, String> queryMap = CommonUtils.parseQuery(uri);
    if (queryMap != null && queryMap.size() > 0) {
      String action = queryMap.get("action");
      if (TextUtils.isEmpty(action)) {
        action = queryMap.get("lolboxAction");
      }
      if (!TextUtils.isEmpty(action)) {
        res = true;
        if (action.equals("")) { 
          openExternalUrl(activity, uri);
        } else if (action.equals("interweb")) { 
          openWebView(activity, uri, "");
        } else if (action.equals("watchLive")) { 
          String coverUrl = queryMap.get("coverUrl");
          // "channelId=1001" gives 1001. A missing or non-numeric value throws
          // NumberFormatException, which the calling method catches.
          int channelId = Integer.valueOf(queryMap.get("channelId"));
          openWatchLive(activity, channelId, coverUrl);
        } else if (action.equals("recharge")) {
          openHuapai(activity);
        } else if (action.equals("login")) {
          String redirectType = queryMap.get("redirectType");
          // Defaults to "source", which makes openLoginThen start login for a result back to this
          // activity.
          if (TextUtils.isEmpty(redirectType)) 
            redirectType = "source";
          openLoginThen(activity, redirectType,  null);
        } else {
          openWebView(activity, uri, "");
        }
      }
    }
    
    return res;
  }
  
  /**
   * The cast requires the application object to be a HuaApplication. When the main screen is
   * visible, CLEAR_TOP brings back the existing instance. Otherwise CLEAR_TASK starts a fresh task
   * with MainActivity as its root.
   */
  public static void openMain(Activity activity, String tab) {
    Intent intent = new Intent(activity, MainActivity.class);
    HuaApplication app = (HuaApplication) AppContext.getApplication();
    if (app.isMainActivityVisible()) {
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    } else {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    if (!TextUtils.isEmpty(tab)) {
      intent.putExtra("tab", tab);
    }
    activity.startActivity(intent);
  }
  
  public static void openHome(Activity activity) {
    openMain(activity, null);
  }
  
  /**
   * redirect_intent is added only for "destination" with a non-null intent, serialised with
   * toUri(0). "source" starts login with request code 200, so the caller receives the outcome in
   * onActivityResult.
   */
  public static void openLoginThen(Activity activity, String redirectType, Intent dstIntent) {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra("redirect_type", redirectType);
    if (dstIntent != null && "destination".equals(redirectType)) {
      intent.putExtra("redirect_intent", dstIntent.toUri(0));
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if ("source".equals(redirectType)) {
      activity.startActivityForResult(intent, 200);
    } else {
      activity.startActivity(intent);
    }    
  }
  
  public static void openLogin(Activity activity) {
    openLoginThen(activity, "main", null);
  }
  
  /**
   * Sync and welcome setup run on the calling thread. The contact map replaces any existing
   * contact data with just the uid. updateUserInfo runs in the background while the feedback
   * screen starts immediately.
   */
  public static void openFeedback(final Activity activity) {
    
    final FeedbackAgent feedback = new FeedbackAgent(activity);
    feedback.sync();
    feedback.openFeedbackPush();
    feedback.setWelcomeInfo();
    
    UserInfo d = feedback.getUserInfo();
    if (d == null) {
      d = new UserInfo();
    }
    Map<String, String> contact = new HashMap<String, String>();
    contact.put("uid", "" + LoginClient.getInstance().getUid());
    d.setContact(contact);
    
    feedback.setUserInfo(d);

    TaskUtils.runAsync(new Runnable() {
      @Override
      public void run() {
        feedback.updateUserInfo();
      }
    });
    
    activity.startActivity(new Intent(activity, FeedbackActivity.class));
  }
  
  public static void openWatchLive(Activity activity, int channelId, String coverUrl) {
    Intent intent = new Intent(activity, WatchLiveActivity.class);
    intent.putExtra("channel_id", channelId);
    intent.putExtra("cover_url", coverUrl);
    activity.startActivity(intent);
  }
  
  public static void openWebView(Activity activity, String url, String title) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    activity.startActivity(intent);
  }
  
  public static void openExternalUrl(Activity activity, String url) {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      Uri uri = Uri.parse(url);
      intent.setData(uri);
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
  
  public static void pickImage(Activity activity, boolean capture) {
    pickImageWithOptions(activity, capture, true);
  }
  
  /**
   * Always opens the picker in single-select mode with action-bar-coloured title bars. pickImage
   * calls this with the camera on and its own argument as crop.
   */
  public static void pickImageWithOptions(Activity activity, boolean crop, boolean showCamera) {
    ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
        .steepToolBarColor(activity.getResources().getColor(R.color.colorActionbar))
        .titleBgColor(activity.getResources().getColor(R.color.colorActionbar))
        .titleSubmitTextColor(0xFF333333)
        .titleTextColor(0xFF333333)
        .singleSelect();
    if (showCamera) {
      builder.showCamera();
    }
    if (crop) {
      builder.crop();
    }
    com.yancy.imageselector.ImageSelector.open(activity, builder.build());
  }
  
  /**
   * Same picker setup as pickImageWithOptions, but never offers cropping.
   */
  public static void pickImageSingle(Activity activity, boolean showCamera) {
    ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader())
        .steepToolBarColor(activity.getResources().getColor(R.color.colorActionbar))
        .titleBgColor(activity.getResources().getColor(R.color.colorActionbar))
        .titleSubmitTextColor(0xFF333333)
        .titleTextColor(0xFF333333)
        .singleSelect();
    if (showCamera) {
      builder.showCamera();
    }
    com.yancy.imageselector.ImageSelector.open(activity, builder.build());
  }
  
  /**
   * putExtra requires UserBase and LiveBase to be Serializable or Parcelable to compile against
   * these overloads.
   */
  public static void openShare(Activity activity, UserBase anchorBaseInfo, LiveBase liveBaseInfo) {
    Intent intent = new Intent(activity, ShareActivity.class);
    intent.putExtra("anchor_base_info", anchorBaseInfo);
    intent.putExtra("live_base_info", liveBaseInfo);
    activity.startActivity(intent);
  }
  
  public static void openHuapai(Activity activity) {
    startIfLoggedIn(activity, new Intent(activity, MyHuapaiActivity.class));
  }
  
  /**
   * When logged out, the target intent is carried to the login screen with redirect type
   * "destination" instead of being started.
   */
  public static void startIfLoggedIn(Activity activity, Intent dstIntent) {
    LoginClient loginClient = LoginClient.getInstance();
    if (loginClient.isLoggedIn()) {
      activity.startActivity(dstIntent);
    } else {
      openLoginThen(activity, "destination", dstIntent);
    }
  }
}
