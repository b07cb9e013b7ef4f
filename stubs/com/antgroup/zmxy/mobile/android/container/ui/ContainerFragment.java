// Stand-in for the Zhima credit SDK's page: the certification service cannot be reached here, so the page only closes, reporting error -1 (back reports a cancel).
package com.antgroup.zmxy.mobile.android.container.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContainerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        TextView text = new TextView(activity);
        text.setText("芝麻信用认证服务暂不可用");
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            // Unlike the real SDK page, which runs the certification, this one can only close with
            // errorCode -1, which CreditApp passes to onError.
            activity.setResult(Activity.RESULT_FIRST_USER, new Intent().putExtra("errorCode", "-1"));
            activity.finish();
        });
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.addView(text);
        root.addView(close);
        return root;
    }
}
