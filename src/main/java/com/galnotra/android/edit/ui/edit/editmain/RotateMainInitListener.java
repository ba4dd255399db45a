package com.galnotra.android.edit.ui.edit.editmain;

import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

/**
 * After the paper is turned and the canvas laid out again, brings the elements back inside the
 * paper and records the change as one edit step.
 */
public class RotateMainInitListener implements EditMainLayout.OnMainInitListener {
    private final EditorActivity activity;

    public RotateMainInitListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMainInitFinish() {
        EditMainLayout mainLayout = EditorActivity.getEditLayout(activity).getMainLayout();
        mainLayout.setMainInitListener(null);
        mainLayout.checkViewBorderAfterAdd();
        mainLayout.onOperationEdit();
    }
}
