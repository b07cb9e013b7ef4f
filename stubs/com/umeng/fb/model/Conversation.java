// Stand-in for Umeng feedback's conversation: the messages the user sent, kept in SharedPreferences under the conversation id.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * addUserReply stores the text on this device only, whereas Umeng's conversation syncs replies
 * with its server.
 */
public class Conversation {
    public static final String PREFS = "umeng_feedback";
    private final SharedPreferences prefs;
    private final String id;

    public Conversation(Context context, String id) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public JSONArray getReplies() {
        try {
            return new JSONArray(prefs.getString(id, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void addUserReply(String text) {
        prefs.edit().putString(id, getReplies().put(text).toString()).apply();
    }
}
