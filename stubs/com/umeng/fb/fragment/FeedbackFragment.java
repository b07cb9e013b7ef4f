// Stand-in for Umeng feedback's screen: shows the conversation kept on this device and adds what the user sends.
package com.umeng.fb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.fb.model.Conversation;

import org.json.JSONArray;

/**
 * The thread holds only the user's own messages, because nothing is fetched from a server. Umeng's
 * feedback screen also shows the developer's replies.
 */
public class FeedbackFragment extends Fragment {
    public static final String BUNDLE_KEY_CONVERSATION_ID = "conversation_id";
    private Conversation conversation;
    private TextView repliesView;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        conversation = new Conversation(context, getArguments().getString(BUNDLE_KEY_CONVERSATION_ID));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        repliesView = new TextView(context);
        repliesView.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(repliesView);
        final EditText input = new EditText(context);
        input.setHint("请输入您的反馈意见");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                conversation.addUserReply(text);
                input.setText("");
                refresh();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        refresh();
        return root;
    }

    public void refresh() {
        if (repliesView == null) {
            return;
        }
        JSONArray replies = conversation.getReplies();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < replies.length(); i++) {
            text.append(i > 0 ? "\n\n" : "").append(replies.optString(i));
        }
        repliesView.setText(text);
    }
}
