/*
 * Callback that reports which item was clicked by its integer position.
 */
package com.galnotra.android.base_lib.banner;

public interface OnItemClickListener {

    void onItemClick(int position);
}
