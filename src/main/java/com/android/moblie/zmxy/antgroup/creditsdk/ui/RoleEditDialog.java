package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.os.Bundle;

import com.antgroup.zmxy.mobile.android.container.ui.ContainerFragment;

/**
 * Page navigation of the SDK screen, implemented by FragmentNavigator.
 */
public interface RoleEditDialog {
    void openPage(Bundle bundle);

    void removeFragment(GenderSelectDialog oldFragment);

    boolean closePage(ContainerFragment fragment);
}
