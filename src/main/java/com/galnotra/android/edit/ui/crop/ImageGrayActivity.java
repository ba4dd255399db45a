/*
 * Shows one mipmap resource through several grey and black-and-white conversions in seven image
 * views, with a seek bar setting the threshold for two of them. initView finds the views, builds
 * the shared grey Mat mGray from the resource, and calls decodeFile to fill the views. Only after
 * that does it attach the seek-bar listener. Each seek-bar change stores the progress in thresh
 * and redraws imageView4 and imageViewgray. The grey Mat is shared, so the order of calls decides
 * which version each threshold reads.
 */
package com.galnotra.android.edit.ui.crop;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import app.imageproc.GalleryImageProcessor;

import log.Logger;

public class ImageGrayActivity extends BaseActivity {
    private ImageView imageViewgray;
    private ImageView imageViewimage_gray;
    private ImageView imageViewimageWhite;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_image_gray;
    }

    @Override
    public String initTitle() {
        return "打印效果测试页";
    }

    private void decodeFile() {
        Bitmap bitmap = BitmapRotateUtil.readBitMap(mContext,
                com.talranex.resources.R.mipmap.scenegraph);
        imageView6.setImageBitmap(bitmap);

        Bitmap floydBitmap = GalleryImageProcessor.convertGreyImgByFloyd(bitmap);
        imageViewimage_gray.setImageBitmap(floydBitmap);

        Bitmap blackWhiteBitmap = GalleryImageProcessor.convertBlackWhiteFull(bitmap);
        imageViewimageWhite.setImageBitmap(blackWhiteBitmap);

        // Both threshold calls draw into imageView7 through showMat, so the binary result is
        // replaced at once and the view ends up showing the TOZERO result.
        threshold(Imgproc.THRESH_BINARY);
        // thresh still holds its default of 127 here, because the seek bar has not moved yet.
        setImageGray(thresh);
        setImageGrayDithered(thresh);
        setImageGrayAdaptive();

        // This pass reads mGray after setImageGrayAdaptive has replaced it and passed it to
        // LocaleChangeListener.adaptiveThreshold.
        threshold(Imgproc.THRESH_TOZERO);

    }

    /**
     * Grey single-channel copy of the resource; setImageGrayAdaptive and setImageGrayDithered replace it with
     * a freshly loaded one on each call.
     */
    private Mat mGray;

    /**
     * Reads whatever mGray holds at call time. For example, with thresh 127 a grey of 128 becomes
     * 255 and a grey of 127 becomes 0, because THRESH_BINARY sets only values above the threshold
     * to the maximum.
     */
    private void setImageGray(int thresh) {

        Mat destination = new Mat();

        Imgproc.threshold(mGray, destination, thresh, 255, Imgproc.THRESH_BINARY);
        // Utils.matToBitmap needs a bitmap with the Mat's width and height in ARGB_8888 or
        // RGB_565, so the bitmap is sized from the Mat.
        Bitmap bm = Bitmap.createBitmap(destination.width(), destination.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(destination, bm);

        imageView4.setImageBitmap(bm);
    }


    /**
     * Reloads the resource, converts it to a new grey mGray, passes that Mat to
     * LocaleChangeListener.adaptiveThreshold, and then shows mGray in imageView5.
     */
    private void setImageGrayAdaptive() {

        Mat mat = null;
        try {
            mat = Utils.loadResource(this, com.talranex.resources.R.mipmap.scenegraph);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mGray = new Mat();

        // Utils.loadResource decodes with OpenCV, which stores colour channels in BGR order, so
        // the BGR-to-grey conversion matches.
        Imgproc.cvtColor(mat, mGray, Imgproc.COLOR_BGR2GRAY); //得到灰度图像


        LocaleChangeListener.adaptiveThreshold(mGray);
        Bitmap bm = Bitmap.createBitmap(mGray.width(), mGray.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mGray, bm); //自适应法二值化处理

        imageView5.setImageBitmap(bm);

    }


    @Override
    public void initView() {
        // The views must be found before decodeFile runs, since it writes into them.
        imageViewgray = findViewById(com.talranex.app.common.R.id.image1);
        imageViewimage_gray = findViewById(com.talranex.app.common.R.id.image2);
        imageViewimageWhite = findViewById(com.talranex.app.common.R.id.image3);
        imageView4 = findViewById(com.talranex.app.common.R.id.image4);
        imageView5 = findViewById(com.talranex.app.common.R.id.image5);
        imageView6 = findViewById(com.talranex.app.common.R.id.image6);
        imageView7 = findViewById(com.talranex.app.common.R.id.image7);

        seekBar = findViewById(com.talranex.app.common.R.id.seekbar);
        Mat mat = null;
        try {
            mat = Utils.loadResource(this, com.talranex.resources.R.mipmap.scenegraph);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // mGray must exist before decodeFile, whose first threshold call reads it.
        mGray = new Mat();
        Imgproc.cvtColor(mat, mGray, Imgproc.COLOR_BGR2GRAY); //得到灰度图像
        decodeFile();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Each progress step stores the value and redraws two views; setImageGrayDithered reloads
            // and converts the resource on every change.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Logger.d("onProgressChanged:" + progress);

                // The value is written through setThresh and read back through getThresh, so both
                // redraws receive the progress value itself.
                setThresh(ImageGrayActivity.this, progress);

                // This redraw runs before the dithered one, so it thresholds the mGray left by the
                // previous call; the dithered redraw then reloads mGray.
                refreshImageGray(ImageGrayActivity.this, getThresh(ImageGrayActivity.this));
                refreshImageGrayDithered(ImageGrayActivity.this, getThresh(ImageGrayActivity.this));
            }

        });


    }

    private AppCompatSeekBar seekBar;


    /**
     * Default threshold on the 0 to 255 grey scale, used by decodeFile before the seek bar is
     * moved.
     */
    private int thresh = 127;

    /**
     * These static helpers take the activity explicitly and only read or write its thresh field or
     * forward to its private redraw methods.
     */
    public static void setThresh(ImageGrayActivity activity, int thresh) {
        activity.thresh = thresh;
    }


    public static int getThresh(ImageGrayActivity activity) {
        return activity.thresh;
    }

    public static void refreshImageGrayDithered(ImageGrayActivity activity, int thresh) {
        activity.setImageGrayDithered(thresh);
    }

    public static void refreshImageGray(ImageGrayActivity activity, int thresh) {
        activity.setImageGray(thresh);
    }

    /**
     * Reloads and greys the resource again, binarises it at the given threshold, and passes the
     * resulting ARGB bitmap to GalleryImageProcessor.convertGreyImgByFloyd2. The result is shown
     * in imageViewgray.
     */
    private void setImageGrayDithered(int thresh) {

        Mat mat = null;
        try {
            mat = Utils.loadResource(this, com.talranex.resources.R.mipmap.scenegraph);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mGray = new Mat();

        Imgproc.cvtColor(mat, mGray, Imgproc.COLOR_BGR2GRAY); //得到灰度图像

        Mat destination = new Mat();

        Imgproc.threshold(mGray, destination, thresh, 255, Imgproc.THRESH_BINARY);

        Bitmap bm = Bitmap.createBitmap(destination.width(), destination.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(destination, bm);


        Bitmap floydBitmap = GalleryImageProcessor.convertGreyImgByFloyd2(bm);
        imageViewgray.setImageBitmap(floydBitmap);

    }

    /**
     * Every call replaces the image in imageView7.
     */
    private void showMat(Mat mat) {
        Bitmap bm = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bm);
        imageView7.setImageBitmap(bm);

    }

    /**
     * The threshold 127 and the maximum 255 are fixed, and only the type changes. For example,
     * with THRESH_TOZERO a grey of 200 stays 200 and a grey of 90 becomes 0, while THRESH_BINARY
     * would turn the 200 into 255.
     */
    private void threshold(int type) {
        Mat destination = new Mat();

        Imgproc.threshold(mGray, destination, 127, 255, type);
        showMat(destination);
    }
}
