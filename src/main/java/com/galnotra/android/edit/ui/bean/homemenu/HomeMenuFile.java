/*
 * Home menu entry for document printing management that opens PDFMainActivity on click.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.pdf.PDFMainActivity;

public class HomeMenuFile extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_file;
    }

    @Override
    public int menuTitle() {
        return R.string.str_documents_printing_management;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.File;
    }

    @Override
    public void onClick(Context context) {
        // Started from the given context with no extras, unlike the AI entries that tag
        // intent_from.
        Intent intent=new Intent(context, PDFMainActivity.class);
        context.startActivity(intent);
    }
}
