// Stands in for the funbox lang library's list adapter: items of a List, one layout per view type,
// view lookups cached in a ViewHolder kept as the row's tag.
package com.funbox.lang;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity context;
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Activity context) {
        this.context = context;
    }

    protected abstract int getItemLayout(int viewType);

    /** flag is true when the row view is reused, i.e. it was bound before. */
    protected abstract void bindItem(int position, int viewType, T item, ViewHolder holder, boolean flag);

    public void setItems(List<T> list, boolean replace) {
        if (replace) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        boolean reused = convertView != null;
        if (!reused) {
            convertView = LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindItem(position, viewType, getItem(position), (ViewHolder) convertView.getTag(), reused);
        return convertView;
    }

    public static class ViewHolder {
        private final View root;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View root) {
            this.root = root;
        }

        public View findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = root.findViewById(id);
                views.put(id, v);
            }
            return v;
        }

        public <V extends View> V getView(int id, Class<V> type) {
            return type.cast(findView(id));
        }
    }
}
