/*
 * Lists users with their relation to the current user, with a button on each row that follows or
 * unfollows that user. bindItem fills in the avatar, nickname, number and gender icon from the
 * item's profile. It also stores the item as the button's tag and styles the button from
 * RelationRequest.isOdd on lRelation. The shared opClickListener reads that tag and sends a
 * ModRelationRequest through the hosting BaseActivity. On a reply it writes the new lRelation back
 * into the item and restyles the button, so later rebinds of that row show the updated state.
 */
package com.duowan.huakui.user;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.ModRelationRsp;
import com.duowan.huakui.HZLIVE.RelationItem;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.ModRelationRequest;
import com.duowan.huakui.proto.RelationRequest;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.BaseListAdapter;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

public class RelationListAdapter extends BaseListAdapter<RelationItem> {

    public RelationListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.hua_relation_list_item;
    }

    /**
     * Each gender icon is loaded on first need and then reused for every row. Bounds are set at
     * load time because setCompoundDrawables draws with a drawable's existing bounds.
     */
    private Drawable maleIcon, femaleIcon;
    @Override
    protected void bindItem(int position, int viewType, final RelationItem item, BaseListAdapter.ViewHolder viewHold, boolean allowClick) {
        UserProfile profile = item.tUserProfile;
        if (profile != null && profile.tUserBase != null) {
            long uid = profile.tUserBase.uid;
            viewHold.getView(R.id.icon_sdv, SimpleDraweeView.class).setImageURI(Uri.parse(profile.tUserBase.sIconUrl));
            viewHold.getView(R.id.nickname_tv, TextView.class).setText(profile.tUserBase.sNickName);
            viewHold.getView(R.id.hua_num_tv, TextView.class).setText(profile.tUserBase.hkNum + "");
            // iGender 1 gets the male icon; every other value, including 0, gets the female icon.
            if (profile.tUserBase.iGender == 1) {
                if (maleIcon == null) {
                    maleIcon = context.getResources().getDrawable(R.mipmap.hua_gender_man_ic);
                    maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
                }
                viewHold.getView(R.id.nickname_tv, TextView.class).setCompoundDrawables(null, null, maleIcon, null);
            } else {
                if (femaleIcon == null) {
                    femaleIcon = context.getResources().getDrawable(R.mipmap.hua_gender_woman_ic);
                    femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
                }
                viewHold.getView(R.id.nickname_tv, TextView.class).setCompoundDrawables(null, null, femaleIcon, null);
            }
        } else {
            // Without a profile the row falls back to placeholders and its gender icon is removed,
            // so a recycled row shows nothing from the user it held before.
            viewHold.getView(R.id.icon_sdv, SimpleDraweeView.class).setImageURI(Uri.parse(""));
            viewHold.getView(R.id.nickname_tv, TextView.class).setText("******");
            viewHold.getView(R.id.nickname_tv, TextView.class).setCompoundDrawables(null, null, null, null);
            viewHold.getView(R.id.hua_num_tv, TextView.class).setText("");
        }

        long relation = item.lRelation;
        final TextView opView = (TextView) viewHold.findView(R.id.op_tv);
        // The listener is attached only when this flag is false. The tag is set on every bind, so
        // the shared listener acts on the item currently shown in the row.
        if (!allowClick) {
            opView.setOnClickListener(opClickListener);
        }
        opView.setTag(item);
        // Selection follows RelationRequest.isOdd on lRelation, the same test the click handler
        // uses to choose between cancelling and following.
        if (RelationRequest.isOdd(relation)) {
            opView.setSelected(true);
            opView.setText("");
        } else {
            opView.setSelected(false);
            opView.setText("");
        }
    }

    private View.OnClickListener opClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof RelationItem) {
                final RelationItem item = (RelationItem) view.getTag();
                final TextView opView = (TextView) view;
                long relation = item.lRelation;
                // If the item has no profile or base info, the request is sent with uid -1.
                long uid = item.tUserProfile != null && item.tUserProfile.tUserBase != null?item.tUserProfile.tUserBase.uid : -1;
                ModRelationRequest modRelationRequest;
                final String message;
                // When isOdd reports true the click sends EOP_CANCEL_FOLLOW; otherwise it sends
                // EOP_FOLLOW.
                if (RelationRequest.isOdd(relation)) {
                    message = "";
                    modRelationRequest = new ModRelationRequest(ERelationOpType.EOP_CANCEL_FOLLOW, uid);
                } else {
                    message = "";
                    modRelationRequest = new ModRelationRequest(ERelationOpType.EOP_FOLLOW, uid);
                }
                // Precondition: the adapter must be built with a BaseActivity, because this cast
                // needs one to show loading and send the request.
                final BaseActivity activity = (BaseActivity) context;
                activity.showLoading(message + "");
                activity.request(new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        activity.hideLoading();
                        ModRelationRsp rsp = (ModRelationRsp) response.getResponse(ModRelationRequest.class);
                        // A null reply shows an error and leaves item.lRelation unchanged.
                        // Otherwise lRelation takes the server's value rather than a locally
                        // toggled one, and the button is restyled from it.
                        if (rsp == null) {
                            ToastUtils.showError(message + "");
                        } else {
                            ToastUtils.showSuccess("" + message);
                            item.lRelation = rsp.lRelation;
                            if (RelationRequest.isOdd(item.lRelation)) {
                                opView.setSelected(true);
                                opView.setText("");
                            } else {
                                opView.setSelected(false);
                                opView.setText("");
                            }
                        }
                    }
                }, modRelationRequest);
            }
        }
    };
}
