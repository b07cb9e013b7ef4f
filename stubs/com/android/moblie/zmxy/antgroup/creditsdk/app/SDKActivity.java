// Stand-in for the Zhima credit SDK's host screen: shows its pages in container 1987 through FragmentNavigator.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.android.moblie.zmxy.antgroup.creditsdk.ui.FragmentNavigator;

public class SDKActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(1987);
        setContentView(container);
        if (savedInstanceState == null) {
            new FragmentNavigator(this).openPage(getIntent().getExtras());
        }
    }
}
