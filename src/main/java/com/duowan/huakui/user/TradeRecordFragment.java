/*
 * Shows one page of trade records for a single trade type, loaded page by page from the network
 * into a refreshable list. newInstance stores the type in the arguments, onCreate reads it into
 * tradeType, and createView builds the list and requests the first page with nextId -1. Later
 * pages and refreshes come through onLoad. Each GetTradeRecdListRequest callback fills the adapter
 * and moves the nextId cursor, which is the only paging state they share.
 */
package com.duowan.huakui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.duowan.huakui.HZLIVE.EAccType;
import com.duowan.huakui.HZLIVE.ETradeRecdType;
import com.duowan.huakui.HZLIVE.TradeRecdListRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseFragment;
import com.duowan.huakui.proto.GetTradeRecdListRequest;
import com.duowan.huakui.view.HuaRefreshListView;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

public class TradeRecordFragment extends BaseFragment implements HuaRefreshListView.OnLoadListener {

    private HuaRefreshListView listView;
    private TradeRecordAdapter adapter;
    private long nextId = -1;
    /**
     * Precondition: create the fragment through newInstance, because onCreate reads trade_type
     * from the arguments and overwrites this default.
     */
    private int tradeType = 3;


    /**
     * Stores the given type's value() under trade_type in the arguments, which Android keeps when
     * it re-creates the fragment.
     */
    public static TradeRecordFragment newInstance(ETradeRecdType expend) {
        Bundle bundle = new Bundle();
        bundle.putInt("trade_type", expend.value());
        TradeRecordFragment recordFragment = new TradeRecordFragment();
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tradeType = bundle.getInt("trade_type");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.hua_trade_record_activity, null);
        listView = (HuaRefreshListView) findView(view, R.id.content_rlv);
        listView.setEmptyView(findView(view, R.id.empty_rl));
        adapter = new TradeRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        showDefaultLoading();
        // nextId is still -1 here, so the first request loads the first page.
        loadRecords(nextId);
        return  view;
    }

    public void loadRecords(long beginId) {
        // Network-only request from beginId for this fragment's tradeType in account type
        // E_AccType_HB. Trace: starting at -1, a reply of 30 gives finishLoading(false), passes
        // the items with true and sets nextId to 30. Starting at 30, a reply of -2 gives
        // finishLoading(true) and nextId stays 30.
        GetTradeRecdListRequest request = new GetTradeRecdListRequest(beginId, tradeType, EAccType.E_AccType_HB);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                hideLoading();
                // With no network the net-null message is shown, and a null reply otherwise shows
                // a generic error; both end loading with false.
                if (response.getResponseCode() == ResponseCode.ERR_NET_NULL) {
                    ToastUtils.showError(R.string.hua_net_null);
                    listView.finishLoading(false);
                } else {
                    TradeRecdListRsp rsp = (TradeRecdListRsp) response.getResponse(GetTradeRecdListRequest.class);
                    if (rsp != null) {
                        // -2 marks the last page
                        listView.finishLoading(rsp.lNextId == -2);
                        adapter.setItems(rsp.vTradeRecordList, beginId == -1);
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
        // A refresh resets the cursor, so the reload begins at the first page and the adapter
        // receives the first-page flag.
        if (isClearPrevious) {
            nextId = -1;
        }
        loadRecords(nextId);
    }
}
