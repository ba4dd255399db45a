/*
 * Supplies the layout and view wiring for a home-menu "more" dialog. The base class gets the
 * layout id, and initView binds a cancel icon that dismisses the dialog and passes the menu view
 * on.
 */
package com.talranex.app.alsarel.dialog;

import android.view.View;
import android.widget.ImageView;

import com.alsarel.printer.R;
import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;
import com.galnotra.android.widget.homemenu.HomePageMenuLayout;

public class AlsarelHomeMenuMoreDialog extends BaseHomeMenuMoreDialog {

    public AlsarelHomeMenuMoreDialog() {
    }

    @Override
    public void initView(View rootView) {
        ImageView cancelImg = rootView.findViewById(R.id.dialog_home_menu_cancel_img);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Stores the menu view in the inherited mMenuLayout field; this class itself adds no items
        // to it.
        mMenuLayout = rootView.findViewById(R.id.dialog_home_menu_rcv);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_home_menu_more;
    }
}
