/*
 * Wraps two SharedPreferences stores behind static getters and setters. init must run before any
 * other method, because both fields stay null until it does. A shared store holds the debug flag
 * and settings common to both environments. That flag is read once in init and picks the
 * environment store that backs every other setting, so a later setDebug only takes effect on the
 * next init. Per-user values are keyed by appending the uid, binary values are kept as Base64
 * text, and every write uses commit, which writes synchronously.
 */
package com.duowan.huakui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.utils.Address.AddressType;
import com.duowan.huakui.utils.Address.ServerAddress;
import com.duowan.huakui.view.HuaWebView;
import com.duowan.taf.jce.JceInputStream;
import com.funbox.lang.utils.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 程序设置
 *
 */
public class AppPreferences {

    /**
     * Environment store ("hua_debug" or "hua_product"), chosen in init from the debug flag and
     * used by every per-user and per-session setting.
     */
    private static SharedPreferences appPrefs;
    /**
     * Store shared by both environments; it must be assigned before appPrefs because isDebug reads
     * it.
     */
    private static SharedPreferences commonPrefs;

    public static void init(Context context) {
        commonPrefs = context.getSharedPreferences("hua_all", Context.MODE_PRIVATE);
        // This line relies on commonPrefs already being set on the line above, since isDebug reads
        // from it.
        appPrefs = context.getSharedPreferences(isDebug() ? "hua_debug" : "hua_product", Context.MODE_PRIVATE);
    }

    public static void setAccessToken(long uid, String token) {
        appPrefs.edit().putString("access_token_" + uid, token).commit();
    }

    public static String getAccessToken(long uid) {
        return appPrefs.getString("access_token_" + uid, null);
    }

    public static void setLoginCredit(long uid, String credit) {
        appPrefs.edit().putString("login_credit_" + uid, credit).commit();
    }

    public static String getLoginCredit(long uid) {
        return appPrefs.getString("login_credit_" + uid, null);
    }

    /**
     * A null or empty array is ignored, so any guid stored earlier is left in place.
     */
    public static void setGuid(byte[] guid) {
        if (guid != null && guid.length > 0) {
            appPrefs.edit().putString("guid", Base64.encodeToString(guid, Base64.DEFAULT)).commit();
        }
    }

    /**
     * Returns null when no guid has been stored; otherwise it reverses the Base64 encoding done by
     * setGuid.
     */
    public static byte[] getGuid() {
        String content = appPrefs.getString("guid", null);
        if (!TextUtils.isEmpty(content)) {
            return Base64.decode(content, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * HuaWebView.clearHeaders is called before the new uid is stored; getCurrentUid returns -1
     * until some uid has been set.
     */
    public static void setCurrentUid(long uid) {
        HuaWebView.clearHeaders();
        appPrefs.edit().putLong("curr_uid", uid).commit();

    }

    public static long getCurrentUid() {
        return appPrefs.getLong("curr_uid", -1L);
    }

    public static boolean isSkipLogin() {
        return appPrefs.getBoolean("skip_login", false);
    }

    public static void markLoginSkipped() {
        appPrefs.edit().putBoolean("skip_login", true).commit();
    }

    /**
     * Always returns false; no stored value is consulted.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    public static void hideTestGuide() {
        appPrefs.edit().putBoolean("show_guide_test", false).commit();
    }

    /**
     * A profile with no tUserBase, or with uid -1, is not saved; otherwise its Jce bytes are
     * Base64-encoded under "user_profile_" plus the uid.
     */
    public static void saveUserProfile(UserProfile userProfile) {
        if (userProfile != null && userProfile.tUserBase != null && userProfile.tUserBase.uid != -1L) {
            long uid = userProfile.tUserBase.uid;
            String key = "user_profile_" + uid;
            String content = Base64.encodeToString(userProfile.toByteArray(), Base64.DEFAULT);
            appPrefs.edit().putString(key, content).commit();
        }
    }

    /**
     * Reverses saveUserProfile: it decodes the Base64 text and reads it through a JceInputStream
     * into a new UserProfile. Any decode or parse exception returns null rather than a partly
     * filled profile.
     */
    public static UserProfile getUserProfile(long uid) {
        String key = "user_profile_" + uid;
        String content = appPrefs.getString(key, null);
        UserProfile profile = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JceInputStream is = new JceInputStream(Base64.decode(content, Base64.DEFAULT));
                profile = new UserProfile();
                profile.readFrom(is);
            } catch (Exception e) {
                profile = null;
            }
        }
        return profile;
    }

    public static void setPhoneNumber(long uid, String phone) {
        appPrefs.edit().putString("phone_number_" + uid, phone).commit();
    }

    /**
     * Defaults to an empty string, unlike the token and credit getters, which default to null.
     */
    public static String getPhoneNumber(long uid) {
        return appPrefs.getString("phone_number_" + uid, "");
    }

    public static void setLoginMethod(long uid, ELiveLoginMethod method) {
        appPrefs.edit().putInt("login_method_" + uid, method.value()).commit();
    }

    /**
     * Returns the raw int stored by setLoginMethod from method.value(), or 1 when nothing was
     * stored for this uid.
     */
    public static int getLoginMethod(long uid) {
        return appPrefs.getInt("login_method_" + uid, 1);
    }

    public static long getLastCommentTime() {
        return appPrefs.getLong("last_comment_time", 0);
    }

    public static void setLastCommentTime(long time) {
        appPrefs.edit().putLong("last_comment_time", time).commit();
    }

    public static void setGuestUid(long uid) {
        appPrefs.edit().putLong("guest_uid", uid).commit();
    }

    public static long getGuestUid() {
        return appPrefs.getLong("guest_uid", -1L);
    }

    /**
     * Defaults to true, so the guide shows until hideMainGuide stores false under the same key,
     * trailing underscore included.
     */
    public static boolean isShowMainGuide() {
        return appPrefs.getBoolean("show_main_guide_", true);
    }

    public static void hideMainGuide() {
        appPrefs.edit().putBoolean("show_main_guide_", false).commit();
    }


    /**
     * Reads the shared store, which is why init can call it before appPrefs exists.
     */
    public static boolean isDebug() {
        return commonPrefs.getBoolean("debug", false);
    }

    public static void setDebug(boolean debug) {
        commonPrefs.edit().putBoolean("debug", debug).commit();
    }

    public static void setBaiduToken(String token) {
        commonPrefs.edit().putString("baidu_token", token).commit();
    }

    public static String getBaiduToken() {
        return commonPrefs.getString("baidu_token", "");
    }

    public static String getAccountServerUrl() {
        return commonPrefs.getString("account_server", "");
    }

    public static String getLogUploadUrl() {
        return commonPrefs.getString("log_upload_url", "");
    }

    public static ServerAddress getLastAddress(NetUtils.NetType netType, AddressType addressType) {
        try {
            String name = "last_address_" + addressType + "_" + netType;
            String[] result = appPrefs.getString(name, "").split(":");
            if (result.length >= 2) {
                ServerAddress address = new ServerAddress(result[0], Integer.valueOf(result[1]));
                return address;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveLastAddress(AddressType addressType, ServerAddress address) {
        if (address == null) return false;
        // When the address carries NetType.NULL, the current network type is used instead, so the
        // key matches what getLastAddress is later asked for on that network.
        NetUtils.NetType netType = address.netType == NetUtils.NetType.NULL ? NetUtils.getNetType() : address.netType;
        String name = "last_address_" + addressType + "_" + netType;
        String addr = address.host + ":" + address.port;
        // Returns the result of commit, that is, whether the write was persisted.
        return appPrefs.edit().putString(name, addr).commit();
    }

    public static String getLastCoverUrl() {
        return appPrefs.getString("last_cover_url", "");
    }

    /**
     * An empty or null url is ignored, leaving the previous cover url stored.
     */
    public static void setLastCoverUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            appPrefs.edit().putString("last_cover_url", url).commit();
        }
    }

    /**
     * Keeps a most-recent-first list of up to six distinct identities. Any equal entry is removed
     * first, then the new one is inserted at the front. Adding g to [a,b,c,d,e,f] drops f and
     * gives [g,a,b,c,d,e]. Adding c gives [c,a,b,d,e,f].
     */
    public static void addRole(String indentity) {
        if (!TextUtils.isEmpty(indentity)) {
            List<String> history = getRoles();
            Iterator<String> iterator = history.iterator();
            while (iterator.hasNext()) {
                if (indentity.equals(iterator.next())) iterator.remove();
            }
            // After duplicates are removed, the size is at most six; when it is exactly six, index
            // 5 is dropped so the list stays at six after the insert.
            if (history.size() >= 6) history.remove(5);
            history.add(0, indentity);
            saveRoles(history);
        }
    }

    /**
     * Entries are joined with "@@@", which getRoles splits on; an empty or null list returns
     * without writing anything.
     */
    private static void saveRoles(List<String> roles) {
        if (roles == null || roles.size() == 0) return;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String indentity : roles) {
            if (first) first = false;
            else builder.append("@@@");
            builder.append(indentity);
        }
        appPrefs.edit().putString("role", builder.toString()).commit();
    }

    /**
     * Both branches return a mutable list, which addRole needs for iterator.remove and add(0,
     * ...); an absent or empty value gives an empty list.
     */
    public static List<String> getRoles() {
        List<String> roles;
        String content = appPrefs.getString("role", null);
        if (TextUtils.isEmpty(content)) {
            roles = new LinkedList<>();
        } else {
            String[] ids = content.split("@@@");
            roles = new ArrayList<>();
            for (String id : ids) {
                roles.add(id);
            }
        }
        return roles;
    }

    public static void setVideoQuality(boolean hd) {
        appPrefs.edit().putBoolean("video_quality", hd).commit();
    }

    /**
     * Defaults to true when the setting has never been stored.
     */
    public static boolean isVideoQuality() {
        return appPrefs.getBoolean("video_quality", true);
    }

}
