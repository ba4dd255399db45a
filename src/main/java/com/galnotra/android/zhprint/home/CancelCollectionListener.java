/*
 * Handles the sure button of the cancel-collection dialog built by MaterialFragment. It closes the
 * dialog and asks AigcRequestHelper to remove the given ids from favorites. On success it marks
 * the item as not favorite and redraws its row through the fragment's MaterialView. While the
 * request runs, the fragment's loading dialog is shown and hidden through the FavoriteDialogView
 * callbacks.
 */
package com.galnotra.android.zhprint.home;

import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.view.MaterialView;

import java.util.List;

import toast.ToastUtils;

final class CancelCollectionListener implements android.content.DialogInterface.OnClickListener {
    private final MaterialFragment fragment;
    private final List ids;
    private final NewAigcFavoritePictureItemDTO item;
    /**
     * Index of the item's row in the fragment's MaterialView, so that only that entry is redrawn
     * after success.
     */
    private final int position;

    CancelCollectionListener(final MaterialFragment fragment,final List ids,final NewAigcFavoritePictureItemDTO item,final int position){
        this.fragment = fragment;
        this.ids = ids;
        this.item = item;
        this.position = position;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();

        AigcRequestHelper.getInstance().cancelFavorite(1, ids, new AigcRequestHelper.BooleanResultCallback() {
            @Override
            public void onSuccess(boolean success) {
                ToastUtils.showLong(fragment.getString(R.string.str_cancel_successfully));
                // The flag is cleared before the view update, so updateFavoriteState receives 0,
                // the state the row should now show.
                item.setIsMyFavorite(0);

                MaterialView view = fragment.getTemplateView();
                view.updateFavoriteState(position, item.getIsMyFavorite());
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showLong(fragment.getString(R.string.str_cancel_failed));
            }
        }, new AigcRequestHelper.FavoriteDialogView() {

            @Override
            public void showFavoriteMessageDialog() {
                fragment.showMessageDialog();
            }

            @Override
            public void dismissFavoriteMessageDialog() {
                fragment.dismissMessageDialog();
            }

            @Override
            public void showFavoriteFailMessageDialog(String error) {
                // On failure the loading dialog is only closed here; no separate failure dialog is
                // shown.
                fragment.dismissMessageDialog();
            }
        });
    }
}
