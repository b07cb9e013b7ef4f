package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.support.v4.app.Fragment;

/**
 * Dialog page that FragmentNavigator opens for a bundle with a "coder_name"; it is closed through
 * removeFragment.
 */
public class GenderSelectDialog extends Fragment {
}
