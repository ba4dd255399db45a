package com.galnotra.android.edit.ui.edit.editmain;

/** The redo button's action: steps the editor's history forward. */
public class RecoverClickAction implements Runnable {
    private final EditorActivity activity;

    public RecoverClickAction(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditorActivity.getOperationManager(activity).onRecoverAction();
    }
}
