package com.galnotra.android.edit.ui.edit.editmain;

/** Saves a new template under the name typed in the dialog. */
public class InputLabelNameListener implements EditHelper.SaveListener {
    private final EditorActivity activity;

    public InputLabelNameListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(int method, String content) {
        EditorActivity.getPaperInfo(activity).setLabelName(content);
        activity.saveLocal(content, true, null);
    }
}
