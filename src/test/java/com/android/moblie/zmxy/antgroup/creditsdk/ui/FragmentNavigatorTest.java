/*
 * Robolectric test of FragmentNavigator inside SDKActivity. The activity starts with one fragment
 * built from its app_id extra, and pages opened through the navigator stack on top of it, hiding
 * the page below. Closing the top page shows the one beneath again. Each navigator call is
 * followed by idling the main looper so the fragment transactions have run before the checks.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.antgroup.zmxy.mobile.android.container.ui.ContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The credit SDK's pages stacked in container 1987 of the Zhima stand-in's SDKActivity. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNavigatorTest {

    @Test
    public void pagesStackHideAndComeBackAndDialogPagesStayOffTheStack() {
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, new Intent().putExtra("app_id", "zm1")).setup().get();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertEquals("zm1", shown.get(0).getArguments().getString("app_id"));

        FragmentNavigator navigator = new FragmentNavigator(activity);
        navigator.openPage(new Bundle());
        navigator.openPage(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Index 0 stays the initial fragment, so the two opened pages sit at 1 and 2.
        ContainerFragment first = (ContainerFragment) pages.get(1), second = (ContainerFragment) pages.get(2);
        assertTrue(first.isHidden());
        assertTrue(second.isVisible());
        assertEquals(1987, ((android.view.View) second.getView().getParent()).getId());

        Bundle dialog = new Bundle();
        // A coder_name of gender makes openPage add a GenderSelectDialog instead of a stacked
        // page, so the page below stays visible.
        dialog.putString("coder_name", "gender");
        navigator.openPage(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        GenderSelectDialog gender = (GenderSelectDialog) activity.getSupportFragmentManager().getFragments().get(3);
        assertTrue(second.isVisible());
        navigator.removeFragment(gender);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gender.isAdded());

        assertTrue(navigator.closePage(second));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAdded());
        assertTrue(first.isVisible());
        // closePage returns false for the last stacked page, for the initial fragment and for
        // null, and it leaves the visible page as it was.
        assertFalse(navigator.closePage(first));
        assertFalse(navigator.closePage((ContainerFragment) shown.get(0)));
        assertFalse(navigator.closePage(null));
        assertTrue(first.isVisible());
    }
}
