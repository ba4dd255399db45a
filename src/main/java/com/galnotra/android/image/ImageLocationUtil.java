/*
 * Lists every image in the device's external media store, newest first, and logs each file path
 * with its latitude and longitude, plus a street address looked up from those coordinates. On
 * Android Q and later the coordinates are read from the EXIF data of the original file, and on
 * older releases from the media store's own location columns. Each row with a usable location is
 * passed to getAddressFromLatLng, which turns a coordinate pair into address text through the
 * platform Geocoder.
 */
package com.galnotra.android.image;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import log.Logger;
import exif.AppContext;
import exif.ExifFactory;

public class ImageLocationUtil {
    public static final String TAG = "ImageLocationUtil";

    public static ImageLocationUtil newInstance() {
        return new ImageLocationUtil();
    }

    /**
     * 遍历系统相册的所有图片，并输出每张图片的经纬度及其所在地址
     */
    public void getAllImagesFromGallery(Context context) {
        //定义要返回的字段
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE};
        //执行查询
        Cursor cursor = context.getApplicationContext().getContentResolver().
                query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , projection, null, null
                        , MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // The finally block closes the cursor whether the loop finishes or throws.
        try {
        //列索引
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int i = 0;
        //遍历游标
        while (cursor.moveToNext()) {
            // The counter goes up before any check, so rows skipped or lacking a location still
            // count toward the logged total.
            i++;
            //图片文件路径
            String name = cursor.getString(dataColumn);
            // The array starts as {0, 0} and stays that way if the EXIF read fails or finds no
            // location, which sends the row to the warning branch.
            float[] latLong = new float[2];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                //Android Q 及以上需通过原始文件读取 exif 中的经纬度
                Uri requireUrl = MediaStore.setRequireOriginal(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getString(idColumn)));

                try (InputStream in = context.getApplicationContext().getContentResolver().openInputStream(requireUrl)) {
                    // This skips logging for the row, and the stream is still closed by the
                    // try-with-resources.
                    if (in == null) continue;
                    AppContext.init();
                    ExifFactory.create(in).getLatLong(latLong);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.w(e.getLocalizedMessage());
                } catch (UnsupportedOperationException e) {
                    Logger.w(e.getLocalizedMessage());
                    e.printStackTrace();
                }

            } else {
                int latColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LATITUDE);
                int lngColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.LONGITUDE);
                latLong = new float[]{cursor.getFloat(latColumn), cursor.getFloat(lngColumn)};
            }

            // A coordinate of exactly zero on either axis is treated as absent.
            if (latLong[0] != 0 && latLong[1] != 0) {
                Logger.d("获取到图片的经纬度：" + name + "，" + Arrays.toString(latLong));
                Logger.d("图片经纬度所在的地址：" + getAddressFromLatLng(context, latLong[0], latLong[1]));
            } else {
                Logger.w(TAG + "该图片获取不到经纬度：" + name);

            }
        }
        Logger.d("允许选择的图片数量为：" + i);
        } finally {
            cursor.close();
        }
    }

    /**
     * Asks the Geocoder for one result and joins its address lines, each followed by a newline.
     * For example, two lines "A" and "B" give "A\nB\n". A null result or any exception returns "".
     * An empty list makes get(0) throw, which is caught, so it also returns "".
     */
    public final String getAddressFromLatLng(Context context, float lat, float lng) {
        String result = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> list = geocoder.getFromLocation(lat, lng, 1);
            if (list != null) {
                Address address = list.get(0);

                StringBuilder sb = new StringBuilder("");

                // The bound is inclusive, and an index of -1 means no address lines, so nothing is
                // appended.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i)).append("\n");
                }
                result = sb.toString();
            } else {
                Logger.w(TAG + "没有返回地址");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(TAG + "无法获取到地址");
        }
        return result;
    }
}
