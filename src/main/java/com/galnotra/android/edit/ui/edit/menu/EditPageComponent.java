/*
 * Wires a page bar that already sits inside the given root: it looks up the first, last, previous
 * and next buttons, a slide icon and a page-count text, and registers itself as the click listener
 * on the buttons and the icon. onClick acts only on the slide icon, where it logs and calls
 * showDismiss on the SlideRightMenuComponent instance obtained with the same root and context. The
 * views are looked up and used right away, so the root must already contain them when the
 * constructor runs.
 */
package com.galnotra.android.edit.ui.edit.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.inch4mall.SlideRightMenuComponent;

public class EditPageComponent implements View.OnClickListener {
    private final Context context;
    private final ViewGroup root;
    private ImageButton btnFirst;
    private ImageButton btnPrevous;
    private ImageButton btnNext;
    private ImageButton btnLast;
    private ImageView slidePage;
    private BaseTextView txtPage;

    public EditPageComponent(ViewGroup root) {
        this.root = root;
        // Context comes from the root so the slide menu is created against the same context as the
        // bar.
        context = root.getContext();
        initUI();
    }

    private void initUI() {
        btnFirst = root.findViewById(R.id.iv_first);
        btnLast = root.findViewById(R.id.iv_last);
        btnPrevous = root.findViewById(R.id.iv_prevous);
        btnNext = root.findViewById(R.id.iv_next);
        slidePage = root.findViewById(R.id.slide_menu);
        txtPage = root.findViewById(R.id.text_page_count);
        btnFirst.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnPrevous.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        slidePage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; a click whose id is not the slide icon's falls through with no
        // effect.
        if (v.getId() == slidePage.getId()) {
            Logger.d("slide_menu");
            SlideRightMenuComponent.getInstance(root, context).showDismiss();
        }
    }

    /**
     * Resources come from the application object rather than from the root's context.
     */
    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    public ViewGroup getComponent() {
        return root;
    }
}
