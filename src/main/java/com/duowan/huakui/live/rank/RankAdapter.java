/*
 * Binds a list of RankItem entries to rank rows that show an avatar, nickname, value and rank
 * position. The list is taken by reference in the constructor and the adapter never changes it.
 * Whoever owns the list refills it and calls notifyDataSetChanged to update the rows.
 */
package com.duowan.huakui.live.rank;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.RankItem;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RankAdapter extends BaseAdapter
{
    private List<RankItem> items;
    private Comparator<ViewerIconInfo> comparator;
    private LayoutInflater inflater;

    public RankAdapter(Context context, List<RankItem> items)
    {
        this.items = new LinkedList<RankItem>();
        comparator = new ViewerTimeComparator();
        inflater = LayoutInflater.from(context);
        // The caller's list is stored directly, not copied, so later changes to it show up on the
        // next notifyDataSetChanged; a null list reads as empty.
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Each item must carry a non-null tUserProfile and tUserBase, because the avatar and
        // nickname are read through them without checks.
        final RankItem item = this.items.get(position);
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hua_live_rank_hb_dialog_item, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.live_rank_hb_item_av_iv);
            holder.rankText = (TextView) convertView.findViewById(R.id.live_rank_hb_item_num_tv);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.live_rank_hb_item_nickname_tv);
            holder.valueText = (TextView) convertView.findViewById(R.id.live_rank_hb_item_value_tv);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.avatar.setTag(item);
        // An empty icon URL becomes a null Uri instead of a Uri parsed from an empty string.
        Uri avaUri = !TextUtils.isEmpty(item.tUserProfile.tUserBase.sIconUrl) ? Uri.parse(item.tUserProfile.tUserBase.sIconUrl) : null;
        holder.avatar.setImageURI(avaUri);
        // The nickname is always set, to the empty string when missing, so a recycled row does not
        // keep the previous user's name.
        if(!TextUtils.isEmpty(item.tUserProfile.tUserBase.sNickName))
        {
            holder.nicknameText.setText(item.tUserProfile.tUserBase.sNickName);
        }
        else
        {
            holder.nicknameText.setText("");
        }
        holder.valueText.setText(item.sValue);
        // The position is turned into a String because setText with an int would be read as a
        // string resource id.
        holder.rankText.setText(String.valueOf(item.iRankPos));
        return convertView;
    }

    /**
     * Orders by iJoinTime, newest first: rhs minus lhs is positive when rhs joined later, which
     * puts rhs first.
     */
    private static class ViewerTimeComparator implements Comparator<ViewerIconInfo>
    {
        @Override
        public int compare(ViewerIconInfo lhs, ViewerIconInfo rhs)
        {
            return compareJoinTime(lhs, rhs);
        }

        public int compareJoinTime(ViewerIconInfo lhs, ViewerIconInfo rhs)
        {
            return (rhs.iJoinTime - lhs.iJoinTime);
        }
    }

    /**
     * Row views are found once at inflation and kept as the row's tag for reuse.
     */
    private static class ViewHolder
    {
        public SimpleDraweeView avatar;
        public TextView rankText;
        public TextView nicknameText;
        public TextView valueText;
        private ViewHolder()
        {
            
        }
    }
}
