package com.galnotra.android.edit.ui.edit.editmain;

import android.view.ViewTreeObserver;

import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;

/**
 * Lays a saved template out once the edit layout has been measured, once, and starts the undo
 * history from it.
 */
public class EditorTemplateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EditorActivity activity;
    private final Template template;

    public EditorTemplateLayoutListener(EditorActivity activity, Template template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onGlobalLayout() {
        EditLayout editLayout = EditorActivity.getEditLayout(activity);
        editLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        EditorActivity.invokeResetEditorInfo(activity);
        editLayout.loadTemplate(template, true);
        editLayout.getMainLayout().setOnInitializing(false);
    }
}
