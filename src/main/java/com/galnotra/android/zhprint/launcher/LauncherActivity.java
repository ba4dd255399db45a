/*
 * Launcher screen built on BaseActivity; it reports layout resource ID 0 and performs no view
 * setup.
 */
package com.galnotra.android.zhprint.launcher;

import com.galnotra.android.zhprint.app.BaseActivity;

public class LauncherActivity extends BaseActivity {

    @Override
    public int getLayoutResourceID() {
        return 0;
    }

    @Override
    public void initView() {

    }

}
