/*
 * Shows a list of bookmarks, each with an icon, a name and a delete button, and lets the list be
 * reordered and shortened. convert fills each row: it loads the favicon or shows a default icon,
 * shows a default name when none is given, and shows the delete button only for selected entries
 * that have both a url and a name. Tapping delete calls deleteBookmark, which removes the entry
 * from the shared list, refreshes every row and passes the new list to the host screen. moveItem
 * reorders the same list.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.HttpBookmarkDto;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.web.WebPrintMainActivity;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;

import java.util.Collections;
import java.util.List;

import log.Logger;

import util.StringUtils2;

public class BookmarkBaseQuickAdapter extends BaseQuickAdapter<HttpBookmarkDto, BaseViewHolder> {
    private Context mContext;
    /**
     * This is the list that the three-argument constructor was given, so moves and deletions here
     * change the caller's list directly.
     */
    private List<HttpBookmarkDto> data;

    public BookmarkBaseQuickAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    public BookmarkBaseQuickAdapter(Context context, int layoutResId, List<HttpBookmarkDto> list) {
        super(layoutResId, list);
        this.data = list;
        this.mContext = context;
    }

    /**
     * Expects the context to be a WebPrintMainActivity; after the row is removed, the activity
     * gets the shortened list so its collection text can update.
     */
    private void deleteBookmark(int position) {
        this.data.remove(position);
        notifyDataSetChanged();
        ((WebPrintMainActivity) this.mContext).updateWebPrintCollectionText(this.data);
    }

    /**
     * Moves one item by swapping neighbours step by step, so every item in between shifts one
     * place; for example [A,B,C,D] moved from 1 to 3 becomes [A,C,D,B].
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            int index = fromPosition;
            while (index < toPosition) {
                int next = index + 1;
                Collections.swap(this.data, index, next);
                index = next;
            }
        } else {
            for (int index = fromPosition; index > toPosition; index--) {
                Collections.swap(this.data, index, index - 1);
            }
        }
        // A single notifyItemMoved matches the net effect of the chain of swaps.
        notifyItemMoved(fromPosition, toPosition);
        Logger.d("Data after swap: " + this.data.toString());
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HttpBookmarkDto item) {
        RoundedRectangleImageView img = baseViewHolder.getView(R.id.item_bookmark_icon);
        if (!StringUtils2.isEmpty(item.getFavicon())) {
            ImageLoaderUtils.loadImage(ContextUtils.getContext(), item.getFavicon(), img, com.talranex.resources.R.mipmap.icon_web);
        } else {
            img.setImageResource(com.talranex.resources.R.mipmap.icon_add_webpage);
        }
        baseViewHolder.setText(R.id.item_bookmark_name, TextUtils.isEmpty(item.getName()) ? mContext.getString(com.talranex.resources.R.string.str_add_webpage) : item.getName());
        // Entries that lack a url or a name never show the delete control, whatever their selected
        // flag says.
        if (StringUtils2.isEmpty(item.getUrl()) || StringUtils2.isEmpty(item.getName())) {
            baseViewHolder.setVisible(R.id.item_bookmark_delete, false);
        } else {
            baseViewHolder.setVisible(R.id.item_bookmark_delete, item.isSelected());
        }
        baseViewHolder.getView(R.id.item_bookmark_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Looks up the position from the bound item when the tap happens, not from a
                // position saved during binding.
                deleteBookmark(getItemPosition(item));
            }
        });
    }
}
