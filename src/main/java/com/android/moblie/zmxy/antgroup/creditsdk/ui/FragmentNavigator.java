/*
 * Manages a stack of container pages inside an SDKActivity's fragment manager, with every page
 * added to the same container id. openPage either adds a one-off GenderSelectDialog, kept off the
 * stack and later dropped through removeFragment, or hides the current top page and pushes a new
 * ContainerFragment. closePage removes a stacked page and shows whatever is then on top, but never
 * empties the stack. The context must be an SDKActivity, since every method casts it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.antgroup.zmxy.mobile.android.container.ui.ContainerFragment;

import java.util.Stack;

public class FragmentNavigator implements RoleEditDialog {
    private Context context;
    /**
     * Open container pages in opening order; the top is the visible one and the bottom one is
     * never removed.
     */
    private Stack<ContainerFragment> fragmentStack;

    public FragmentNavigator(Context context) {
        this.context = context;
        this.fragmentStack = new Stack<ContainerFragment>();
    }
    /**
     * Commit only schedules the hide, so onPause is called here directly; the isHidden guard keeps
     * a second call from pausing twice.
     */
    private void hideFragment(Fragment fragment) {
        if (fragment != null && !fragment.isHidden()) {
            ((SDKActivity)this.context).getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragment)
                    .commit();
            fragment.onPause();
        }
    }
    private void showFragment(Fragment fragment) {
        if (fragment != null && !fragment.isVisible()) {
            ((SDKActivity)this.context).getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commit();
            fragment.onResume();
        }
    }
    @Override
    public void openPage(Bundle bundle) {
        // A non-empty "coder_name" opens the dialog page instead of a stacked container page
        if (!TextUtils.isEmpty(bundle.getString("coder_name"))){
            GenderSelectDialog gsp = new GenderSelectDialog();
            gsp.setArguments(bundle);
            FragmentTransaction trans = ((SDKActivity)this.context).getSupportFragmentManager()
                    .beginTransaction();
            trans.add(1987,gsp);
            trans.commit();
        }else {
            ContainerFragment fragment = new ContainerFragment();
            fragment.setArguments(bundle);
            FragmentTransaction trans = ((SDKActivity)this.context).getSupportFragmentManager()
                    .beginTransaction();
            // Hiding the old top before pushing leaves just one stacked page visible.
            if (!this.fragmentStack.isEmpty()) {
                this.hideFragment(this.fragmentStack.peek());
            }
            fragmentStack.push(fragment);
            trans.add(1987,fragment);
            trans.commit();
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state.
     */
    @Override
    public void removeFragment(GenderSelectDialog oldFragment) {
        ((SDKActivity)this.context).getSupportFragmentManager()
                .beginTransaction()
                .remove(oldFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean closePage(ContainerFragment fragment) {
        // Example: with stack [A, B, C], closePage(B) leaves [A, C] and returns true; with [A]
        // alone, or a fragment not on the stack, it returns false and commits nothing.
        if (fragment != null && fragmentStack.contains(fragment) && fragmentStack.size()>1) {
            fragmentStack.remove(fragment);
            ((SDKActivity)this.context).getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();

            if (!this.fragmentStack.isEmpty()) {
                // If the removed page was not the top, the top is already visible and
                // showFragment's isVisible guard skips it.
                this.showFragment(this.fragmentStack.peek());
            }
            return true;
        }
        return false;
    }
}
