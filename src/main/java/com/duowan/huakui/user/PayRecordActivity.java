/*
 * Shows the user's pay records in a refreshable list, fetched page by page over the network.
 * prepare wires up the list, the adapter and the load listener, then requests the first page with
 * nextId -1. The list then calls onLoad to refresh or to load more. loadRecords sends a
 * PayRecordListRequest, and its callback fills the adapter and advances nextId. nextId is the only
 * paging state, shared between the load listener and the callback.
 */
package com.duowan.huakui.user;

import android.os.Bundle;

import com.duowan.huakui.HZLIVE.PayRecordListRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.PayRecordListRequest;
import com.duowan.huakui.view.HuaRefreshListView;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

public class PayRecordActivity extends BaseActivity implements HuaRefreshListView.OnLoadListener {

    private HuaRefreshListView listView;
    private PayRecordAdapter adapter;
    /**
     * Paging cursor: -1 asks for the first page, and each response whose next id is not -2
     * replaces it.
     */
    private long nextId = -1;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_pay_record_activity);
        actionBar.setTitle("");
        listView = (HuaRefreshListView) findView(R.id.content_rlv);
        listView.setEmptyView(findView(R.id.empty_rl));
        adapter = new PayRecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        showDefaultLoading();
        loadRecords(nextId);
        return true;
    }

    /**
     * Network-only fetch starting at beginId. Trace: a request starting at -1 gets lNextId 20, so
     * the list gets finishLoading(false), the items are passed with a true flag and nextId becomes
     * 20. The next load starts at 20 and gets -2, so the list gets finishLoading(true) and nextId
     * stays 20.
     */
    public void loadRecords(long beginId) {
        PayRecordListRequest request = new PayRecordListRequest(beginId);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                hideLoading();
                if (response.getResponseCode() == ResponseCode.ERR_NET_NULL) {
                    ToastUtils.showError(R.string.hua_net_null);
                    listView.finishLoading(false);
                } else {
                    PayRecordListRsp rsp = (PayRecordListRsp) response.getResponse(PayRecordListRequest.class);
                    if (rsp != null) {
                        // -2 marks the last page
                        listView.finishLoading(rsp.lNextId == -2);
                        // The flag is true only for a request that started at -1, which is the
                        // first-page request.
                        adapter.setItems(rsp.vPayRecordList, beginId == -1);
                        nextId = rsp.lNextId == -2 ? nextId : rsp.lNextId;
                    } else {
                        ToastUtils.showError("");
                        listView.finishLoading(false);
                    }
                }
            }
        }, CachePolicy.ONLY_NET, request);
    }

    @Override
    public void onLoad(boolean isClearPrevious) {
        // A refresh resets the cursor so that the next request begins at the first page.
        if (isClearPrevious) {
            nextId = -1;
        }
        loadRecords(nextId);
    }
}
