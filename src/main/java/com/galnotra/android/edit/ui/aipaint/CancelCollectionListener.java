/*
 * Handles the confirm button of the remove-favourite dialog: it closes the dialog, asks
 * AigcRequestHelper to unfavourite the given ids, and on success updates the activity's local
 * item, icon, label and canceledPosition through AIPaintInfoActivity's static accessors. The
 * progress dialog is shown and hidden through the FavoriteDialogView passed along with the
 * request.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.content.DialogInterface;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;

import java.util.List;

import toast.ToastUtils;

public class CancelCollectionListener implements DialogInterface.OnClickListener {
    private final AIPaintInfoActivity activity;
    /**
     * Request image ids to unfavourite; the activity passes a one-element list holding the current
     * page's id.
     */
    private final List ids;
    /**
     * Pager index captured when the dialog was opened; the success callback updates this item, not
     * whichever page is showing later.
     */
    private final int currentItem;

    public CancelCollectionListener(AIPaintInfoActivity activity, List ids, int currentItem) {
        this.activity = activity;
        this.ids = ids;
        this.currentItem = currentItem;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The confirmation dialog closes before the request starts; progress is shown through the
        // FavoriteDialogView below.
        AigcRequestHelper.getInstance().cancelFavorite(2, ids, new AigcRequestHelper.BooleanResultCallback() {
            @Override
            public void onSuccess(boolean data) {
                ToastUtils.showLong(activity.mContext.getString(R.string.str_cancel_successfully));
                // Sets isCancel to 1 so onPageSelected shows the collect state when the user
                // returns to this page.
                AIPaintInfoActivity.getNewAigcPictureDTO(activity).getRequestImages().get(currentItem).setIsCancel(1);
                AIPaintInfoActivity.getImageCollection(activity).setSelected(false);
                AIPaintInfoActivity.getTvCollect(activity).setText(activity.getString(R.string.str_collect));
                // Recording the position makes back and close in the activity report RESULT_OK.
                AIPaintInfoActivity.setCanceledPosition(activity, currentItem);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showLong(activity.mContext.getString(R.string.str_cancel_failed));
            }
        }, new AigcRequestHelper.FavoriteDialogView() {
            @Override
            public void showFavoriteMessageDialog() {
                activity.showMessageDialog();
            }

            @Override
            public void dismissFavoriteMessageDialog() {
                activity.dismissMessageDialog();
            }

            @Override
            public void showFavoriteFailMessageDialog(String msg) {
                activity.dismissMessageDialog();
            }
        });
    }
}
