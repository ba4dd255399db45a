/*
 * Abstract fragment base that makes every subclass supply openBluetoothPage, on top of
 * BasePermissionFragment.
 */
package com.galnotra.android.zhprint.home;

import com.galnotra.android.zhprint.app.BasePermissionFragment;

public abstract class BaseHomeFragment extends BasePermissionFragment {

    public abstract void openBluetoothPage();

}
