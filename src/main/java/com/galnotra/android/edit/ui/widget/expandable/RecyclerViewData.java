/*
 * Wraps a group value and its list of child values in a GroupItem for an expandable list, with
 * accessors that cast GroupItem's results back to T and S.
 */
package com.galnotra.android.edit.ui.widget.expandable;

import java.util.List;

public class RecyclerViewData<T, S> {

    private GroupItem groupItem;

    /**
     * The two-argument form starts the group collapsed.
     */
    public RecyclerViewData(T groupData,List<S> childDatas) {
        this.groupItem =  new GroupItem(groupData, childDatas,false);
    }

    public RecyclerViewData(T groupData,List<S> childDatas, boolean isExpand) {
        this.groupItem =  new GroupItem(groupData, childDatas,isExpand);
    }

    public GroupItem getGroupItem() {
        return groupItem;
    }

    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }

    public S getChild(int position) {
        return (S) groupItem.getChildDatas().get(position);
    }

    public T getGroupData() {
        return (T) groupItem.getGroupData();
    }

    /**
     * Removes the child at the given index, and does nothing when the group item is null or
     * hasChilds() is false.
     */
    public void removeChild(int groupPosition) {
        if (null != groupItem && groupItem.hasChilds()) {
            groupItem.getChildDatas().remove(groupPosition);
        }
    }
}
