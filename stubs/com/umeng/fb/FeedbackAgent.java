// Stand-in for Umeng feedback's agent: no feedback server, so the default conversation and the contact info are kept on this device.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.UUID;

/**
 * sync, openFeedbackPush and setWelcomeInfo do nothing here, and updateUserInfo uploads nothing:
 * it only reports whether user info was set.
 */
public class FeedbackAgent {
    private static UserInfo userInfo;
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        SharedPreferences prefs = context.getSharedPreferences(Conversation.PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("default_conversation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("default_conversation", id).apply();
        }
        return new Conversation(context, id);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public boolean updateUserInfo() {
        return userInfo != null;
    }

    public void sync() {
    }

    public void openFeedbackPush() {
    }

    public void setWelcomeInfo() {
    }
}
