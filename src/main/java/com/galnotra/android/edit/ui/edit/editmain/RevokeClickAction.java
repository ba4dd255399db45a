package com.galnotra.android.edit.ui.edit.editmain;

/** The undo button's action: steps the editor's history back. */
public class RevokeClickAction implements Runnable {
    private final EditorActivity activity;

    public RevokeClickAction(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditorActivity.getOperationManager(activity).onRevokeAction();
    }
}
