/*
 * Keeps detached views for reuse, keyed by list position and grouped by view type.
 * setViewTypeCount must run first, because it creates one SparseArray per type that every other
 * method reads. scrapView stores a view and retrieveFromScrap takes one back, preferring the same
 * position. With a single type, everything goes through firstTypeViews. reclaimScrap moves views
 * from the scrapViews/scrapPositions arrays into the per-type pools and then trims each pool.
 */
package com.duowan.huakui.main;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private int viewTypeCount;
    private SparseArray<View>[] typedViews;
    private SparseArray<View> firstTypeViews;

    private View[] scrapViews;
    private int[] scrapPositions;

    public ViewRecycler() {
        scrapViews = new View[0];
        scrapPositions = new int[0];
    }

    /**
     * Values below 1 throw. Calling this again replaces every pool, which drops any views already
     * stored.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // firstTypeViews aliases pool 0 and serves the single-type path.
        firstTypeViews = scrapViews[0];
        typedViews = scrapViews;
    }

    /**
     * Negative view types are never pooled; subclasses can override this rule.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    View retrieveFromScrap(int position, int viewType) {
        // With one type, viewType is ignored. With several, an out-of-range type returns null
        // instead of throwing.
        if (viewTypeCount == 1) {
            return takeView(firstTypeViews, position);
        } else if (viewType >= 0 && viewType < typedViews.length) {
            return takeView(typedViews[viewType], position);
        }
        return null;
    }

    void scrapView(View v, int position, int viewType) {
        if (viewTypeCount == 1) {
            firstTypeViews.put(position, v);
        } else {
            // Unlike retrieval, there is no range check here: an out-of-range viewType throws
            // ArrayIndexOutOfBoundsException.
            typedViews[viewType].put(position, v);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setAccessibilityDelegate exists only from API 14, hence the version guard.
            v.setAccessibilityDelegate(null);
        }
    }

    void reclaimScrap() {
        View[] scrap = scrapViews;
        int[] scrapPos = scrapPositions;

        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapByType = firstTypeViews;
        int count = scrap.length;
        // Every non-null slot is cleared, including slots whose type is not recycled, so those
        // views are dropped rather than left behind.
        for (int i = count - 1; i >= 0; --i) {
            final View view = scrap[i];
            if (view != null) {
                final int activeViewType = scrapPos[i];

                scrap[i] = null;
                scrapPos[i] = -1;

                if (shouldRecycleViewType(activeViewType)) {
                    if (multipleScraps) {
                        scrapByType = typedViews[activeViewType];
                    }

                    scrapByType.put(i, view);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        trimScrap();
    }

    private void trimScrap() {
        final int target = scrapViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrap = this.typedViews;

        // SparseArray keys are sorted, so the highest positions are removed first. For example, a
        // target of 2 with 5 entries gives an excess of 3, which removes keyAt(4), keyAt(3) and
        // keyAt(2); an excess of zero or less removes nothing.
        for (int i = 0; i < viewTypeCount; i++) {
            final SparseArray<View> viewsForType = scrap[i];
            final int size = viewsForType.size();
            final int excess = size - target;

            int csr = size - 1;
            for (int j = 0; j < excess; j++) {
                viewsForType.remove(viewsForType.keyAt(csr--));
            }
        }
    }

    // Prefers the view scrapped for this position, otherwise takes the last one.
    static View takeView(SparseArray<View> scrap, int position) {
        // With keys {3,7,9}, position 7 returns and removes the view at 7, while position 5 falls
        // back to the highest key, 9. An empty pool returns null.
        final int count = scrap.size();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                final int index = scrap.keyAt(i);
                final View result = scrap.get(index);
                if (index == position) {
                    scrap.remove(index);
                    return result;
                }
            }
            final int index = count - 1;
            final View r = scrap.valueAt(index);
            scrap.remove(scrap.keyAt(index));
            return r;
        }

        return null;
    }
}
