/*
 * Supplies the PDF entry of the home menu: its type, icon and title resources, and a click action
 * that opens the PDF screen.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.alsarel.printer.R;
import com.galnotra.android.edit.ui.pdf.PDFMainActivity;

public class HomeMenuPDF extends HomeMenuItem {


    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.PDF;
    }

    @Override
    public void onClick(Context context) {
        // Starts PDFMainActivity from the given context; no extras are passed.
        context.startActivity(new Intent(context, PDFMainActivity.class));
    }

    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_pdf;
    }

    @Override
    public int menuTitle() {
        return R.string.str_pdf;
    }
}
