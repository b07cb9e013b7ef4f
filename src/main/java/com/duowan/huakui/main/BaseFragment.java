/*
 * Base for the app's fragments. onCreateView asks the subclass for its view and then runs
 * initViews and initData. The class also keeps a lazily made loading dialog and network batches
 * keyed by hashCode(), which are cancelled when the view is destroyed.
 */
package com.duowan.huakui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.huakui.view.LoadingDialog;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 创建对应的View
     * @return View 返回对应的view对象，不能传入null,否则没有显示
     */
    protected abstract View createView(LayoutInflater inflater);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews and initData run before onCreateView returns, so getView() is still null
        // inside them; views have to be found from the created view, which is what
        // findView(parent, id) is for.
        View view = createView(inflater);
        initViews();
        initData();
        return view;
    }

    /**
     * 初始化各种view
     */
    protected  void initViews(){}

    /**
     * 初始化数据等
     */
    protected  void initData(){}

    protected  void request(final WupCallback callback, WupRequest... requests) {
        // The callback goes straight to the batch; delivery stops only through the cancel in
        // onDestroyView, which uses the same hashCode() key.
        WupBatch.create(hashCode(), requests).execute(CachePolicy.ONLY_NET, callback);
    }

    protected  void request(final WupCallback callback, CachePolicy cachePolicy, WupRequest... requests) {
        WupBatch.create(hashCode(), requests).execute(cachePolicy, callback);
    }

    private LoadingDialog loadingDialog;
    protected void showLoading(String msg) {
        if (this.loadingDialog == null) {
            // The dialog is tied to the activity the fragment is in when a dialog is first needed.
            this.loadingDialog = new LoadingDialog(getActivity());
        }
        this.loadingDialog.show(msg);
    }

    protected void showDefaultLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(getActivity());
        }
        this.loadingDialog.show();
    }

    protected void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.hide();
        }
    }


    @Override
    public void onDestroyView() {
        // 停止当前的请求
        WupBatch.cancel(hashCode());
        if (loadingDialog != null) {
            loadingDialog.removeViews();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Unchecked cast: the caller's type decides T, and a mismatch fails where the result is used.
     */
    public <T extends View> T findView(View parent,int id) {
        return (T) parent.findViewById(id);
    }
}
