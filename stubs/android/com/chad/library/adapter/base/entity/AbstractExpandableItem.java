// Stand-in for BaseRecyclerViewAdapterHelper 2.x AbstractExpandableItem (the library is not served): an item with sub items that
// BaseQuickAdapter.expand/collapse show or hide below it. The field names mExpandable and mSubItems are read by the app's Gson rules.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public boolean hasSubItem() {
        List<T> subItems = getSubItems();
        return subItems != null && subItems.size() > 0;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    /** The depth of this item; the adapter finds a sub item's parent as the nearest item above it with a smaller level. */
    public abstract int getLevel();
}
