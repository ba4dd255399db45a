/*
 * Slides an album list panel down from above and back. The constructor binds the CursorAdapter and
 * item listener to the activity's list view and hides the panel after layout. show() and dismiss()
 * then animate its vertical translation between zero and minus its measured height. A tap on the
 * panel's container itself dismisses it, while item clicks go only to the supplied listener, so
 * closing the panel after a pick is up to that listener.
 */
package com.galnotra.android.image.internal.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.galnotra.android.image.R;
import com.galnotra.android.image.internal.utils.UIUtils;
import com.galnotra.android.image.ui.MatisseActivity;

public class AlbumPopup {

    public AlbumPopup(MatisseActivity activity, CursorAdapter adapter, AdapterView.OnItemClickListener itemClickListener) {
        this.adapter = adapter;
        this.itemClickListener = itemClickListener;
        this.popupContainer = activity.findViewById(R.id.popupContainer);
        listView = activity.findViewById(R.id.listView);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(itemClickListener);
        popupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Posted so it runs after layout, when getMeasuredHeight() is known. The list keeps the
        // larger of its height and dp2px(360), so a negative MATCH_PARENT or WRAP_CONTENT value is
        // replaced.
        popupContainer.post(new Runnable() {
            @Override
            public void run() {
                AlbumPopup.this.popupContainer.setTranslationY(-AlbumPopup.this.popupContainer.getMeasuredHeight());
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = Math.max(layoutParams.height, UIUtils.dp2px(activity, 360f));
                listView.setLayoutParams(layoutParams);
            }
        });
    }

    public AdapterView.OnItemClickListener itemClickListener;

    public CursorAdapter adapter;
    public FrameLayout popupContainer;
    public ListView listView;

    public void show() {
        popupContainer.animate()
                .translationY(0f)
                .setDuration(300).setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    public void dismiss() {
        popupContainer.animate().translationY(-popupContainer.getMeasuredHeight()).setDuration(200).
                start();
    }

}
