/*
 * Shows one paged list of relations, either followed users or fans, under a header with the total
 * count. newInstance stores the relation type in the arguments and onCreate reads it back.
 * createView picks the layout by type, starts the first load and registers on EventBus. loadData
 * requests the list from the paging cursor in lastId and, on the first page, also requests the
 * profile to refresh the count. On the follow tab, RelationOpEvent changes that count locally
 * without reloading.
 */
package com.duowan.huakui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.ERelationType;
import com.duowan.huakui.HZLIVE.RelationListRsp;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.event.RelationOpEvent;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseFragment;
import com.duowan.huakui.proto.GetUserInfoRequest;
import com.duowan.huakui.proto.RelationListRequest;
import com.duowan.huakui.view.HuaRefreshListView;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageRelationFragment extends BaseFragment implements HuaRefreshListView.OnLoadListener {
    /**
     * ERelationType value read from the arguments; 1 selects the follow layout and count, and any
     * other value selects fans.
     */
    private int relationType;
    private TextView countText;
    private HuaRefreshListView listView;
    private View emptyView;
    private RelationListAdapter adapter;
    /**
     * Holds one %s placeholder, filled with count; for example, 12 on the follow tab formats to
     * 共关注12位.
     */
    private String countFormat;
    /**
     * Paging cursor: -1 means start at the first page; it advances to rsp.lLastId unless the
     * response reports -2.
     */
    private long lastId = -1;
    /**
     * Total shown in the header; loaded from the profile, then adjusted by follow events.
     */
    private int count;

    /**
     * The type travels as its int value so it survives fragment recreation through the arguments.
     */
    public static ManageRelationFragment newInstance(ERelationType relationType) {
        Bundle bundle = new Bundle();
        bundle.putInt("relation_type", relationType.value());
        ManageRelationFragment fragment = new ManageRelationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is filled only when the fragment comes from newInstance.
        relationType = getArguments().getInt("relation_type");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View root;
        if (relationType == 1) {
            root = inflater.inflate(R.layout.hua_manage_relation_follow_fragment, null, false);
            countText = (TextView) findView(root, R.id.follow_num_tv);
            listView = (HuaRefreshListView) findView(root, R.id.follow_content_rlv);
            emptyView = findView(root, R.id.follow_empty_rl);
            countFormat = "共关注" + "%s" + "位";
        } else {
            root = inflater.inflate(R.layout.hua_manage_relation_fans_fragment, null, false);
            countText = (TextView) findView(root, R.id.fans_num_tv);
            listView = (HuaRefreshListView) findView(root, R.id.fans_content_rlv);
            emptyView = findView(root, R.id.fans_empty_rl);
            countFormat = "共收获" + "%s" + "位花粉";
        }
        listView.setEmptyView(emptyView);
        adapter = new RelationListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        // The first load starts as soon as the view is built, with lastId still -1.
        showDefaultLoading();
        loadData(lastId);
        EventBus.getDefault().register(this);
        return root;
    }

    private void loadData(final long lastId) {
        // The request cursor is read from the field. The parameter only decides whether the
        // profile is also fetched and which flag setItems receives.
        RelationListRequest request = new RelationListRequest(relationType, this.lastId);
        GetUserInfoRequest getUserInfoRequest = null;
        // Only a first-page call (cursor 0 or below) adds the profile request; otherwise a null
        // second request is passed along.
        if (lastId <= 0) {
            getUserInfoRequest = new GetUserInfoRequest(LoginClient.getInstance().getUid());
        }
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                hideLoading();
                // With no network, loading stops with false and the list and count keep what they
                // showed.
                if (response.getResponseCode() == ResponseCode.ERR_NET_NULL) {
                    ToastUtils.showError(R.string.hua_net_null);
                    listView.finishLoading(false);
                } else {
                    //查询个人信息
                    UserProfile userProfile = (UserProfile) response.getResponse(GetUserInfoRequest.class);
                    if (userProfile != null && userProfile.tUserBase != null) {
                        if (relationType == 1) {
                            count = userProfile.tUserBase.iFollowNum;
                        } else {
                            count = userProfile.tUserBase.iFansNum;
                        }
                        // The header is updated only for a non-negative count.
                        if (count >= 0) {
                            countText.setText(String.format(countFormat, count));
                        }
                    }
                    RelationListRsp rsp = (RelationListRsp) response.getResponse(RelationListRequest.class);
                    if (rsp != null) {
                        // lLastId -2 means there are no more pages, and that is passed to
                        // finishLoading as true.
                        listView.finishLoading(rsp.lLastId == -2);
                        // The flag is true only for a call made with cursor -1, which is the first
                        // page.
                        adapter.setItems(rsp.vItem, lastId == -1);
                        // When the server returns -2, the cursor is set to the value this call was
                        // made with. For example, a load from 57 that returns -2 leaves lastId at
                        // 57.
                        ManageRelationFragment.this.lastId = rsp.lLastId == -2 ? lastId : rsp.lLastId;
                    } else {
                        ToastUtils.showError("获取数据失败");
                        listView.finishLoading(false);
                    }
                }
            }
        }, request, getUserInfoRequest);
    }

    @Override
    public void onLoad(boolean overall) {
        if (overall) {
            lastId = -1;
        }
        loadData(lastId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in createView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationChange(RelationOpEvent relationEvent) {
        if (relationType == 1 && relationEvent != null) {
            if (relationEvent.opType == ERelationOpType.EOP_FOLLOW) {
                count++;
                if (count >= 0) {
                    countText.setText(String.format(countFormat, count));
                }
            } else if (relationEvent.opType == ERelationOpType.EOP_CANCEL_FOLLOW) {
                count--;
                if (count >= 0) {
                    countText.setText(String.format(countFormat, count));
                }
            }
        }
    }
}
