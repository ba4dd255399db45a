package com.galnotra.android.base_lib.print.cmd;

import android.app.Activity;
import android.graphics.Bitmap;

import log.Logger;
import com.galnotra.android.base_lib.print.util.BitmapCompressUtils;
import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.galnotra.android.base_lib.print.util.CmdTool;

/**
 * Commands accumulate in CmdTool until getData; bytes use the platform default charset.
 */
@Deprecated
public class LabelCmd {

    private static final String TAG = "LabelCmd";
    private final CmdTool cmd = new CmdTool();

    public LabelCmd() {
    }

    /**
     * Only the size is sent; gap is ignored.
     */
    public void initLabel(int width, int height, int gap) {
        size(width, height);
    }

    /**
     * label size
     *
     * @param width  the label width
     * @param height the label height
     */
    public void size(int width, int height) {
        String cmdStr = "SIZE " + width + " mm," + height + " mm\r\n";
        Logger.d(TAG, "size: cmdStr:" + cmdStr);
        cmd.writeByteArray(cmdStr.getBytes());
    }

    /**
     * label gap
     *
     * @param gap the label gap
     */
    public void gap(int gap) {
        String cmdStr = "GAP " + gap + " mm,0 mm\r\n";
        Logger.d(TAG, "gap: cmdStr:" + cmdStr);
        cmd.writeByteArray(cmdStr.getBytes());
    }

    /**
     * label offset
     *
     * @param offset the label offset
     */
    public void offset(int offset) {
        String cmdStr = "OFFSET " + offset + " mm\r\n";
        Logger.d(TAG, "offset: cmdStr:" + cmdStr);
        cmd.writeByteArray(cmdStr.getBytes());
    }

    /**
     * the print density
     *
     * @param density the print density
     */
    public void density(int density) {
        String cmdStr = "DENSITY " + density + "\r\n";
        Logger.d(TAG, "density: cmdStr:" + cmdStr);
        cmd.writeByteArray(cmdStr.getBytes());
    }

    /**
     * clear cache
     */
    public void cls() {
        String cmdStr = "CLS\r\n";
        Logger.d(TAG, "cls: cmdStr:" + cmdStr);
        cmd.writeByteArray(cmdStr.getBytes());
    }

    /**
     * start print
     *
     * @param amount print label amount
     * @param cpNum  print label cpNum
     */
    public void print(int amount, int cpNum) {
        String cmdStr = "PRINT " + amount + "," + cpNum + "\r\n";
        cmd.writeByteArray(cmdStr.getBytes());
    }

    public void print(int nums) {
        String cmdStr = "PRINT " + nums + "\r\n";
        cmd.writeByteArray(cmdStr.getBytes());
    }

    /**
     * add bitmap to printer
     *
     * @param x      print the x point
     * @param y      print the y point
     * @param width  bitmap width
     * @param bitmap bitmap
     */
    public void addBitmap(int x, int y, int width, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // round width up to a multiple of 8
        width = (width + 7) / 8 * 8;
        // Keeps the aspect ratio using integer division; a 200x300 bitmap at width 104 gives
        // height 156.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Logger.d(TAG, "bmp.getWidth() " + bitmap.getWidth() + "\tbmp.getHeight() " + bitmap.getHeight() + "\twidth " + width + "\thegith " + height);
        Bitmap nbm = BitmapUtil.resizeBitmap(BitmapUtil.toGray(bitmap), width, height);
        byte[] bytes = BitmapUtil.bitmapToPrintPoint(x, y, nbm);
        cmd.writeByteArray(bytes);
    }

    /**
     * Besides sending the image, writes the gray and resized bitmaps as PNG files to the external
     * cache directory.
     */
    public void addBitmap(Activity activity, int x, int y, int width, int threshold, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // round width up to a multiple of 8
        width = (width + 7) / 8 * 8;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Logger.d(TAG, "bmp.getWidth():" + bitmap.getWidth() + "\tbmp.getHeight()：" + bitmap.getHeight() + "\twidth:" + width + "\theight: " + height);
        Bitmap grayBitmap = BitmapUtil.toGray(bitmap);
        Bitmap rszBitmap = BitmapUtil.resizeBitmap(grayBitmap, width, height);
         byte[] bytes = BitmapUtil.bitmapToPrintPoint(x, y,  rszBitmap);
        cmd.writeByteArray(bytes);

        // getExternalCacheDir can return null when external storage is unavailable, which throws
        // here after the bytes were already written.
        String absolutePath = activity.getExternalCacheDir().getAbsolutePath();
        BitmapCompressUtils.getInstant(absolutePath).save(grayBitmap, "grayBitmap_" + System.currentTimeMillis() + ".png");
        BitmapCompressUtils.getInstant(absolutePath).save(rszBitmap, "rszBitmap_" + System.currentTimeMillis() + ".png");
    }

    public void clear() {
        cmd.clear();
    }

    public void close() {
        cmd.close();
    }

    public byte[] getData() {
        return cmd.toByteArray();
    }

}
