/*
 * Fragment counterpart of the permission base: it requests permissions through XXPermissions and
 * reports the result to the subclass, passing an optional HomeMenuType along with a grant. The
 * storage helper picks the image permission by platform level, and the camera, storage and record
 * helpers all pass no menu type.
 */
package com.galnotra.android.zhprint.app;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotra.android.edit.ui.utils.MyUtil;
import com.talranex.data.homemenu.HomeMenuType;

import java.util.List;

import log.Logger;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import interceptor.AppContext;

public abstract class BasePermissionFragment extends BaseFragment {

  protected static final int REQUEST_PERMISSION_CODE_STORAGE = 230010;
  protected static final int REQUEST_PERMISSION_CODE_CAMERA = 230011;
  protected static final int REQUEST_PERMISSION_CODE_RECORD = 230012;

  /**
   * 检查和请求摄像机权限
   */
  public void checkAndRequestCameraPermission() {
    checkAndRequestPermission(null, REQUEST_PERMISSION_CODE_CAMERA, Manifest.permission.CAMERA);
  }

  /**
   * menuType plays no part in the request itself; it is only handed back through
   * onPermissionsGranted.
   */
  public void checkAndRequestPermission(HomeMenuType menuType, final int requestCode, @Nullable String... permission) {
    XXPermissions.with(mContext)
        .permission(permission)
        .interceptor(new AppContext())
        .request(new OnPermissionCallback() {
          @Override
          public void onGranted(@NonNull List<String> permissions, boolean isAll) {
            Logger.d(permissions);
            if (isAll) {
              onPermissionsGranted(menuType, requestCode);
            }else{
              onPermissionsDenied(requestCode);
            }
          }

          @Override
          public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
            Logger.d(permissions);
            // a partial refusal is already reported through onGranted
            if (permission == null || permissions.size() >= permission.length) {
              onPermissionsDenied(requestCode);
            }
          }
        });
  }

  public abstract void onPermissionsGranted(HomeMenuType menuType, int requestCode);

  public abstract void onPermissionsDenied(int requestCode);

  /**
   * 检查和请求读取图片权限 (photos from Android 13 on, else external storage)
   */
  public void checkAndRequestStoragePermission() {
    if (MyUtil.isAndroidT()) {
      checkAndRequestPermission(null, REQUEST_PERMISSION_CODE_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    } else {
      checkAndRequestPermission(null, REQUEST_PERMISSION_CODE_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
  }

  public void checkAndRequestRecordPermission() {
    checkAndRequestPermission(null, REQUEST_PERMISSION_CODE_RECORD, Manifest.permission.RECORD_AUDIO);
  }
}
