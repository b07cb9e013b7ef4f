/*
 * Hosts the feedback library's conversation fragment in content_fl. On first creation the
 * conversation id comes from the "conversation_id" extra, falling back to the default conversation
 * from FeedbackAgent. After recreation, the fragment restored by the fragment manager is looked up
 * instead of adding a second one. A new intent refreshes the existing fragment.
 */
package com.duowan.huakui.user;

import android.content.Intent;
import android.os.Bundle;

import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity {
    private FeedbackFragment feedbackFragment;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_feedback_activity);
        actionBar.setTitle("用户反馈");
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String conversationId = intent.getStringExtra("conversation_id");
            // A missing extra, not an empty one, triggers the fallback to the default
            // conversation.
            if (conversationId == null) {
                conversationId = new FeedbackAgent(this).getDefaultConversation().getId();
            }
            feedbackFragment = FeedbackFragment.newInstance(conversationId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fl, feedbackFragment)
                    .commit();
        } else {
            feedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Relies on prepare having set feedbackFragment on both the first-creation and the restore
        // path.
        feedbackFragment.refresh();
    }
}
