/*
 * Requests runtime permissions for an activity through XXPermissions with an AppContext
 * interceptor, then hands the outcome to the subclass through two abstract callbacks keyed by a
 * request code. The camera and record helpers fix both the permission and the code, and the
 * subclass decides what to do when the result arrives.
 */
package com.galnotra.android.zhprint.app;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import interceptor.AppContext;

public abstract class BasePermissionActivity extends BaseActivity {

  /**
   * These codes are not sent to the system; they only come back as the argument of
   * onPermissionsGranted or onPermissionsDenied, so the subclass can tell requests apart.
   */
  protected static final int REQUEST_PERMISSION_CODE_STORAGE = 130010; //The code of requesting the storage permission.
  protected static final int REQUEST_PERMISSION_CODE_STORAGE_WRITE = 130020; //The code of requesting the storage permission.
  protected static final int REQUEST_PERMISSION_CODE_CAMERA = 130011;
  protected static final int REQUEST_PERMISSION_CODE_RECORD = 130012;

  /**
   * 检查和请求摄像机权限
   */
  public void checkAndRequestCameraPermission() {
    checkAndRequestPermission(REQUEST_PERMISSION_CODE_CAMERA, Manifest.permission.CAMERA);
  }

  public void checkAndRequestPermission(final int requestCode, @Nullable String... permission) {
    XXPermissions.with(mContext)
        .permission(permission)
        .interceptor(new AppContext())
        .request(new OnPermissionCallback() {
          @Override
          public void onGranted(@NonNull List<String> permissions, boolean isAll) {
            // A grant is reported only when every requested permission was given; a partial grant
            // is not reported from this branch.
            if (isAll) {
              onPermissionsGranted(requestCode);
            }
          }

          @Override
          public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
            onPermissionsDenied(requestCode);
          }
        });
  }

  public abstract void onPermissionsGranted(int requestCode);

  public abstract void onPermissionsDenied(int requestCode);

  public void checkAndRequestRecordPermission() {
    checkAndRequestPermission(REQUEST_PERMISSION_CODE_RECORD, Manifest.permission.RECORD_AUDIO);
  }

  @Override
  public void initBeforeSetLayout(Bundle savedInstanceState) {
    super.initBeforeSetLayout(savedInstanceState);
  }
}
