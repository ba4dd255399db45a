/*
 * Demo screen that compares binarization methods on one test image. init decodes the image and
 * converts it once to grayscale with OpenCV, then stores it as the shared input. Each numbered
 * click handler runs one thresholding or dithering helper on that input and shows the result in
 * the same image view. Two handlers chain a threshold into a Floyd dither and also write the
 * result as a PNG file. A separate PhotoView shows an unrelated resource image.
 */
package com.galnotra.android.edit.ui.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.print.util.ImageUtil;
import app.imageproc.GalleryImageProcessor;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.ThresholdHelper;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.edit.ui.widget.photoview.PhotoView;
import com.galnotra.android.zhprint.app.BaseActivity;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class TestImagePreviewActivity extends BaseActivity {

  private RatioImageView mIvImage;
  /**
   * This is the grayscale input read by every click handler. It stays null until init has run.
   */
  private Bitmap sourceBitmap;

  @Override
  public void initView() {

    // This runs first so sourceBitmap is set before any handler can read it.
    init();

    PhotoView photoView = findViewById(R.id.photoview);
    photoView.setImageBitmap(BitmapUtils.readBitMap(mContext,R.mipmap.scenegraph));
    photoView.enable();

  }


  public void init() {

    mIvImage = findViewById(R.id.image);

    Bitmap bitmap = BitmapFactory
        .decodeResource(getResources(), R.mipmap.test_gray01);
    Mat mat = new Mat();
    Mat outmat = new Mat();
    // bitmapToMat yields a four-channel RGBA Mat with the bitmap's width and height.
    Utils.bitmapToMat(bitmap, mat);
    // The RGBA-to-gray conversion turns the four-channel bitmap Mat into a single-channel Mat
    // before it is written back.
    Imgproc.cvtColor(mat, outmat, Imgproc.COLOR_RGBA2GRAY);
    // The single-channel gray Mat is written back into the same bitmap, with gray copied into each
    // colour channel. The bitmap keeps its size and config, and no new bitmap is allocated.
    Utils.matToBitmap(outmat, bitmap);

    sourceBitmap = bitmap;
    mIvImage.setImageBitmap(bitmap);
    // Mats own native buffers that Java garbage collection does not free promptly. They are
    // released once the pixels have been copied into the bitmap.
    mat.release();
    outmat.release();

  }

  public void onClick1(View view) {
    // Each handler starts from sourceBitmap rather than from the displayed image, so clicking one
    // after another shows separate results instead of stacked ones.
    Bitmap bitmap = ThresholdHelper.adaptiveGaussian(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick2(View view) {
    Bitmap bitmap = ThresholdHelper.adaptiveMean(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick3(View view) {
    Bitmap bitmap = ThresholdHelper.otsuBinaryInv(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick4(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_BINARY(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick5(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_MASK(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick6(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_TOZERO(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick7(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_TOZERO_INV(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick8(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_TRIANGLE(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick9(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_TRUNC(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick10(View view) {
    Bitmap bitmap = ThresholdHelper.triangleBinaryInv(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick11(View view) {
    Bitmap bitmap = GalleryImageProcessor.convertBlackWhiteFull(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick12(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_TOZERO_INV(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick13(View view) {
    Bitmap bitmap = ThresholdHelper.THRESH_TOZERO_INV(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick14(View view) throws Throwable {
    Bitmap bitmap = ThresholdHelper.THRESH_OTSU(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick15(View view) {
    Bitmap bitmap = GalleryImageProcessor.convertGreyImgByFloyd(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick16(View view) {
    Bitmap bitmap = GalleryImageProcessor.convertGreyImgByFloyd2(sourceBitmap);
    mIvImage.setImageBitmap(bitmap);
  }

  public void onClick17(View view) {
    // The binary threshold runs first, and its output is the input to the Floyd dither.
    Bitmap bitmap = GalleryImageProcessor
        .convertGreyImgByFloyd(ThresholdHelper.THRESH_BINARY(sourceBitmap));
    mIvImage.setImageBitmap(bitmap);
    // The millisecond timestamp in the name means repeated clicks add new files in the app's
    // private files directory instead of overwriting one.
    ImageUtil.saveBitmap(bitmap,
        "convertGreyImgByFloyd_" + System.currentTimeMillis() + ".png",
        mContext.getFilesDir().getAbsolutePath());
  }

  public void onClick18(View view) throws Throwable {
    // This is the same pipeline as onClick17, but it pairs Otsu thresholding with the second Floyd
    // variant and uses its own file-name prefix.
    Bitmap bitmap = GalleryImageProcessor
        .convertGreyImgByFloyd2(ThresholdHelper.THRESH_OTSU(sourceBitmap));
    mIvImage.setImageBitmap(bitmap);
    ImageUtil.saveBitmap(bitmap,
        "convertGreyImgByFloyd2_" + System.currentTimeMillis() + ".png",
        mContext.getFilesDir().getAbsolutePath());
  }

  @Override
  public int getLayoutResourceID() {
    // This layout must contain views with ids image and photoview. Their lookups are used without
    // a null check, so a missing view throws.
    return R.layout.activity_image_main;
  }

  @Override
  public String initTitle() {
    // The title text means "binarization" in Chinese.
    return "二值化";
  }
}
