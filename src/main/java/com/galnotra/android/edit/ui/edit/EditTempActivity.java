/*
 * Activity subclass that reports a layout resource id of 0 and does nothing when setting up its
 * view.
 */
package com.galnotra.android.edit.ui.edit;

import com.galnotra.android.zhprint.app.BaseActivity;

public class EditTempActivity extends BaseActivity {
    @Override
    public int getLayoutResourceID() {
        return 0;
    }

    @Override
    public void initView() {

    }
}
