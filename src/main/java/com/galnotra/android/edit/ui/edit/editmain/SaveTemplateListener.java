package com.galnotra.android.edit.ui.edit.editmain;

/**
 * The save dialog's answer for a template opened from local storage: method 0 saves over it, 1
 * saves a copy under the name given.
 */
public class SaveTemplateListener implements EditHelper.SaveListener {
    private final EditorActivity activity;

    public SaveTemplateListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(int method, String content) {
        EditorActivity.getPaperInfo(activity).setLabelName(content);
        activity.saveLocal(content, method == 1, null);
    }
}
