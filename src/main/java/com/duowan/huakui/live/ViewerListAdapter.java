/*
 * Keeps the room's viewer avatars in a list ordered newest join first and renders each as an
 * avatar row, showing at most 30 of the up to 210 entries it keeps. Join and quit messages arrive
 * through addViewer, addViewers and removeQuitViewer. These change the list while holding its
 * monitor, then call notifyDataSetChanged outside the lock so the view rereads getCount and
 * getView. Each viewer is matched by lUid, and iJoinTime decides both the order and whether a late
 * join or quit message still applies.
 */
package com.duowan.huakui.live;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.huakui.HZLIVE.MsgQuitType;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for Viewer List.
 */
public class ViewerListAdapter extends BaseAdapter {
    /**
     * Ordered by iJoinTime, newest first, and trimmed back to 210 entries by both add methods;
     * every change to it is made while holding its own monitor.
     */
    private List<ViewerIconInfo>        items;
    private Comparator<ViewerIconInfo>  comparator;
    private LayoutInflater              inflater;

    public ViewerListAdapter(Activity activity) {
        items = new LinkedList<ViewerIconInfo>();
        comparator = new ViewerTimeComparator();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Only the first 30 entries, the 30 latest joins, are shown; the others stay in the list
        // so a removal lets older viewers move up into view.
        return Math.min(items.size(), 30);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewerIconInfo item = this.items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hua_live_viewer_item, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.live_viewer_av);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's item is attached to the avatar view as its tag, replacing the previous item
        // when the row is recycled.
        holder.avatar.setTag(item);
        Uri avaUri = null;
        // An empty or null icon URL gives a null Uri rather than a Uri parsed from an empty
        // string.
        if (!TextUtils.isEmpty(item.sIconUrl)) {
            avaUri = Uri.parse(item.sIconUrl);
        }
        holder.avatar.setImageURI(avaUri);
        return convertView;
    }

    public void removeQuitViewer(MsgQuitType quitType) {
        if (quitType == null) {
            return;
        }
        final long target = quitType.lUid;
        boolean removed = false;
        synchronized (this.items) {
            for (Iterator<ViewerIconInfo> i = this.items.iterator(); i.hasNext();) {
                ViewerIconInfo item = i.next();
                // Only the first entry with this uid is removed, and only if it joined no later
                // than the quit time. With join 120 and quit 100 the entry stays in place.
                if ((item != null) && (item.lUid == target) && (item.iJoinTime <= quitType.iTime)) {
                    i.remove();
                    removed = true;
                    break;
                }
            }
        }
        // The view is refreshed only when an entry was actually removed.
        if (removed) {
            this.notifyDataSetChanged();
        }
    }

    public void addViewer(ViewerIconInfo newOne) {
        if (newOne != null) {
            final long target = newOne.lUid;
            synchronized (this.items) {
                for (Iterator<ViewerIconInfo> i = this.items.iterator(); i.hasNext();) {
                    ViewerIconInfo item = i.next();
                    if ((item != null) && (item.lUid == target)) {
                        // An existing entry for the same uid that joined at the same time or later
                        // wins, so the incoming join is dropped without a refresh. An older entry
                        // is removed and the scan goes on.
                        if (item.iJoinTime >= newOne.iJoinTime) {
                            return;
                        } else {
                            i.remove();
                        }
                    }
                }

                // The new entry goes before the first entry whose join time is not newer, or at
                // the end. With join times [50, 40, 30] and a new 35, index becomes 2 and the list
                // reads [50, 40, 35, 30]. A tie is placed ahead of the equal entry.
                int index = this.items.size();
                for (int i = 0; i < index; i++) {
                    ViewerIconInfo item = this.items.get(i);
                    if (newOne.iJoinTime >= item.iJoinTime) {
                        index = i;
                        break;
                    }
                }

                this.items.add(index, newOne);
                // Trims back to 210 by removing index 210 repeatedly; with 211 entries tooMuch is
                // 1 and the single tail entry goes.
                int tooMuch = (this.items.size() - 210);
                for (int i = 0; i < tooMuch; i++) {
                    this.items.remove(210);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public void addViewers(List<ViewerIconInfo> newViewers) {
        if ((newViewers == null) || (newViewers.size() == 0)) {
            return;
        }
        synchronized (this.items) {
            for (Iterator<ViewerIconInfo> i = newViewers.iterator(); i.hasNext();) {
                ViewerIconInfo item = i.next();
                // Any kept entry that shares a uid with an incoming viewer is removed whatever its
                // join time, so the incoming copy replaces it.
                for (Iterator<ViewerIconInfo> j = this.items.iterator(); j.hasNext();) {
                    ViewerIconInfo except = j.next();
                    if ((except != null) && (except.lUid == item.lUid)) {
                        j.remove();
                    }
                }
            }
            this.items.addAll(newViewers);
            // The comparator returns rhs minus lhs, so larger join times sort first, the same
            // order addViewer keeps. The sort is stable, so ties keep their merged order.
            Collections.sort(this.items, comparator);
            int tooMuch = (this.items.size() - 210);
            for (int i = 0; i < tooMuch; i++) {
                this.items.remove(210);
            }
        }
        this.notifyDataSetChanged();
    }

    private static class ViewerTimeComparator implements Comparator<ViewerIconInfo> {
        @Override
        public int compare(ViewerIconInfo lhs, ViewerIconInfo rhs) {
            return compareJoinTime(lhs, rhs);
        }

        public int compareJoinTime(ViewerIconInfo lhs, ViewerIconInfo rhs) {
            return (rhs.iJoinTime - lhs.iJoinTime);
        }
    }

    /**
     * Stored as the row view's tag so a recycled row reuses the avatar lookup.
     */
    private static class ViewHolder {
        public SimpleDraweeView avatar;

        private ViewHolder() {
        }
    }
}
