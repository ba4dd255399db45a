/*
 * Holds two callback interfaces for an expandable list, one for clicks and one for long clicks.
 * Each has a group-row and a child-row method that receive the group index, the child index where
 * relevant, the flat position and the view.
 */
package com.galnotra.android.edit.ui.widget.expandable;

import android.view.View;

public interface OnRecyclerViewListener {

    interface OnItemClickListener {

        /**
         * 父级item的点击位置
         */
        void onGroupItemClick(int groupPosition, int flatPosition, View v);

        /**
         * 子级item的点击位置
         */
        void onChildItemClick(int groupPosition, int childPosition, int flatPosition, View v);
    }

    interface OnItemLongClickListener {

        /**
         * 父级item的长按位置
         */
        void onGroupItemLongClick(int groupPosition, int flatPosition, View v);

        /**
         * 子级item的长按位置
         */
        void onChildItemLongClick(int groupPosition, int childPosition, int flatPosition, View v);
    }

}
