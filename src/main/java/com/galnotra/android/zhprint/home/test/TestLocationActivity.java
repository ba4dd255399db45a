/*
 * A test screen that finds the device's position and reverse-geocodes it. initView calls
 * getLocation, which picks an enabled provider, checks the runtime location permissions, and
 * either uses the last known fix or registers locationListener. If permissions are missing, the
 * request's result comes back in onRequestPermissionsResult, which repeats the provider choice and
 * fix lookup. Fixes are shown as toasts and log lines, and onDestroy unregisters the listener.
 */
package com.galnotra.android.zhprint.home.test;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talranex.app.common.R;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import log.Logger;
import toast.ToastUtils;

import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     @desc   : 定位测试
 * </pre>
 */
@SuppressWarnings("all")
public class TestLocationActivity extends BasePermissionActivity {
    /**
     * The class simple name, prepended to each log message.
     */
    public final String TAG = getClass().getSimpleName();
    // 声明一个全局的 LocationManager
    private LocationManager locationManager;
    /**
     * Set by getLocation and reused when the permission result arrives.
     */
    private String locationProvider = null;
    /**
     * The request code passed to requestPermissions. onRequestPermissionsResult only handles this
     * value.
     */
    public static final int LOCATION_CODE = 301;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_aws;
    }

    @Override
    public void initView() {
        getLocation();
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    // 获取当前地理位置的具体方法如下
    private void getLocation() {
        // 通过系统服务获取实例
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 获取所有可用的位置提供器
        List<String> providerList = locationManager.getProviders(true);
        // Only providers that are currently enabled are listed. Network is preferred over GPS when
        // both are enabled.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Logger.v(TAG + "定位方式Network");
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
            Logger.v(TAG + "定位方式GPS");
        } else {
            // 当没有可用的位置提供器时，弹出Toast提示用户
            ToastUtils.show("没有可用的位置提供器");
            // Returning here means no permission request and no listener are ever made.
            return;
        }
        // From API 23, location permissions must be granted at runtime, and both fine and coarse
        // must be held before the provider is queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // The cached last fix may be null, for example if the provider has not produced
                // one yet. In that case the code waits for updates instead.
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    ToastUtils.show(location.getLongitude() + " " + location.getLatitude());
                    Logger.v(TAG + "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                    getAddress(location);
                } else {
                    // 监视地理位置变化, minTime(毫秒)，minDistance (米)
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                }
            } else {
                // Both permissions are asked for together. The answer is delivered to
                // onRequestPermissionsResult with LOCATION_CODE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);

            }
        } else {
            // Below API 23, permissions are granted at install, so the provider is queried
            // directly.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                ToastUtils.show(location.getLongitude() + " " + location.getLatitude());
                Logger.v(TAG + "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                getAddress(location);
            } else {
                // 监视地理位置变化, minTime(毫秒)，minDistance (米)
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            }
        }
    }


    public LocationListener
            locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Logger.v(TAG + "onLocationChanged");
            // 更新当前设备的位置信息
            if (location != null) {
                ToastUtils.show(location.getLongitude() + " " + location.getLatitude());
                Logger.v(TAG + "监视地理位置变化-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                getAddress(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Logger.v(TAG + "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String s) {
            Logger.v(TAG + "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String s) {
            Logger.v(TAG + "onProviderDisabled");
        }
    };

    // 根据经纬度去反向地理编码查询当前地理位置
    private List<Address> getAddress(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                ToastUtils.show("获取地址信息：" + addresses.toString());
                Logger.v(TAG + "获取地址信息：" + addresses.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addresses;
    }

    private void checkCameraPermission() {
        checkAndRequestPermission(LOCATION_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
        checkAndRequestPermission(LOCATION_CODE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:
                // Index 0 and index 1 follow the order of the two permissions requested above.
                if (grantResults.length > 0
                        && grantResults[0] == getPackageManager().PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "申请权限", Toast.LENGTH_LONG).show();
                    try {
                        // 获取所有可用的位置提供器
                        List<String> providerList = locationManager.getProviders(true);
                        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                            locationProvider = LocationManager.NETWORK_PROVIDER;
                        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                            locationProvider = LocationManager.GPS_PROVIDER;
                        }
                        Location location = locationManager.getLastKnownLocation(locationProvider);
                        if (location != null) {
                            ToastUtils.show(location.getLongitude() + " " + location.getLatitude());
                            Logger.v(TAG + "获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                        } else {
                            // Here minTime and minDistance are 0, so every update the provider
                            // delivers reaches the listener.
                            locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
                        }

                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    // If a permission is refused, the screen closes after the toast.
                    ToastUtils.show("缺少权限");
                    finish();
                }
                return;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }
}
