/*
 * A test screen for OpenCV thresholding. It loads one bundled image and converts it to grayscale
 * in mGray, then shows it in ivSource. Each tap on a list item runs one fixed or adaptive
 * threshold on mGray, shows the result in ivSource, and writes the mode name to the result label.
 * The seek bar only stores the value that later fixed-threshold taps use. Checking the box
 * replaces mGray with a processed copy of the image, so every later tap works on that copy.
 */
package com.galnotra.android.zhprint.home.test;

import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;
import app.imageproc.GalleryImageProcessor;
import log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Every view field is filled in initView; all the other methods assume that has already run.
 */
public class TestImageBinaryZationActivity extends BaseActivity {
    private String title;
    private ImageView ivSource, ivSource1, ivSource2;
    private TextView result;
    /**
     * This is the single-channel 8-bit source for every threshold call. initView sets it, and each
     * time the box is checked initCheckbox swaps it for a new Mat.
     */
    private Mat mGray;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private final List<String> list = new ArrayList<>();
    private SeekBar seekBar;
    private CheckBox checkBox;
    /**
     * This is the fixed threshold for Imgproc.threshold. It starts at 127 and is set from the seek
     * bar, but it is only read when the next item is tapped or the box is checked.
     */
    private int THRESH = 127;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_image_binary;
    }

    @Override
    public String initTitle() {
        return "二值化测试";
    }

    @Override
    public void initView() {
        ivSource = this.findViewById(R.id.ivSource);
        ivSource1 = this.findViewById(R.id.ivSource1);
        ivSource2 = this.findViewById(R.id.ivSource2);
        result = this.findViewById(R.id.tv_result);
        recyclerView = this.findViewById(R.id.rv_list);
        seekBar = this.findViewById(R.id.seekbar);
        checkBox = this.findViewById(R.id.check_box);

        // The order here must match the case indices in the click switch in initAdapter, because
        // clicks are dispatched by position rather than by label text.
        list.add("THRESH_BINARY");
        list.add("THRESH_BINARY_INV");
        list.add("THRESH_TRUNC");
        list.add("THRESH_TOZERO");
        list.add("THRESH_TOZERO_INV");
        list.add("THRESH_OTSU");
        list.add("THRESH_TRIANGLE");
        list.add("THRESH_OTSU | THRESH_BINARY_INV");
        list.add("THRESH_TRIANGLE | THRESH_BINARY_INV");
        list.add("ADAPTIVE_THRESH_MEAN_C");
        list.add("ADAPTIVE_THRESH_GAUSSIAN_C");


        Mat mRgba = null;
        try {
            // Utils.loadResource decodes the resource the way imread does, in BGR channel order,
            // so the conversion below uses COLOR_BGR2GRAY.
            mRgba = Utils.loadResource(this, com.talranex.resources.R.mipmap.scenegraph);
        } catch (IOException e) {
            e.printStackTrace();
        }


        mGray = new Mat();
        Imgproc.cvtColor(mRgba, mGray, Imgproc.COLOR_BGR2GRAY);

        // Before any mode is picked, the plain grayscale image is shown with the title "Gray".
        showMat(mGray);
        title = "Gray";
        result.setText(title);
        initAdapter();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d("progress:" + progress);
                // This only stores the value; nothing is redrawn until an item is tapped again.
                THRESH = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        checkBox = this.findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check triggers work. Unchecking leaves the processed mGray in place.
                if (isChecked)
                    initCheckbox();
            }
        });
    }

    /**
     * Reloads the same resource as a Bitmap and passes it through GalleryImageProcessor with 128.
     * The output is shown in ivSource1, and its grayscale form, thresholded with THRESH_BINARY at
     * the current THRESH, is shown in ivSource2.
     */
    private void initCheckbox() {
        Bitmap reversal = BitmapRotateUtil.readBitMap(mContext, com.talranex.resources.R.mipmap.scenegraph);
        final Bitmap target = GalleryImageProcessor.processGalleryImage(reversal, 128);

        ivSource1.setImageBitmap(target);

        Mat input = new Mat();
        // A new Mat replaces the shared grayscale source, so the list actions from now on
        // threshold the processed image instead of the original.
        mGray = new Mat();
        Utils.bitmapToMat(target, input);
        // bitmapToMat gives four channels in RGBA order.
        Imgproc.cvtColor(input, mGray, Imgproc.COLOR_RGBA2GRAY);
        Mat mat2 = new Mat();
        Imgproc.threshold(mGray, mat2, THRESH, 255, Imgproc.THRESH_BINARY);
        showMat2(mat2);
    }

    private void initAdapter() {
        final RecycleViewDivider mDivider = new RecycleViewDivider(mContext, RecyclerView.HORIZONTAL, R.drawable.decoration_divider);
        recyclerView.addItemDecoration(mDivider);
        recyclerView.setLayoutManager(new FlexboxLayoutManager(mContext));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_test_text, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, String file) {
                // The labels are shown in lower case only; the click handler ignores the text and
                // uses the position.
                baseViewHolder.setText(R.id.tv_content, file.toLowerCase());
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The position i indexes list. Cases 0 to 10 follow the order of the entries added in
        // initView.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            Logger.d("CheckedStatus:" + list.get(i), "position:" + i);
            switch (i) {
                case 0:
                    binary();
                    break;
                case 1:
                    binaryInv();
                    break;
                case 2:
                    trunc();
                    break;
                case 3:
                    toZero();
                    break;
                case 4:
                    toZeroInv();
                    break;
                case 5:
                    otsu();
                    break;
                case 6:
                    triangle();
                    break;
                case 7:
                    otsuBinaryInv();
                    break;
                case 8:
                    triangleBinaryInv();
                    break;
                case 9:
                    adaptiveMean();
                    break;
                case 10:
                    adaptiveGaussian();
                    break;
            }
        });
    }


    /**
     * The bitmap takes its size from the Mat. Utils.matToBitmap accepts a one-channel 8-bit Mat
     * and expands the gray values into the RGB_565 pixels.
     */
    private void showMat(Mat mat) {
        Bitmap bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(mat, bmp);
        ivSource.setImageBitmap(bmp);
    }

    /**
     * Same as showMat, but it writes to ivSource2, which only initCheckbox uses.
     */
    private void showMat2(Mat mat) {
        Bitmap bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(mat, bmp);
        ivSource2.setImageBitmap(bmp);
    }

    /**
     * <pre>
     * THRESH_BINARY: 如果 src(x, y) > thresh , 值设置为 maxValue. 否则设置新值为0
     *
     * THRESH_BINARY_INV: 如果 src(x, y) > thresh , 值设置为0. 否则设置新值为 maxValue
     *
     * THRESH_TRUNC: 如果 src(x, y) > thresh , 值设置为 thresh . 否则值不会改变
     *
     * THRESH_TOZERO: 如果 src(x, y) < thresh, 值设置为0. 否则值不会改变
     *
     * THRESH_TOZERO_INV: 如果 src(x, y) > thresh , 值设置为0. 否则值不会改变
     * </pre>
     */
    private void binary() {
        // Worked example with THRESH 127 and maxValue 255: a pixel of 200 becomes 255. A pixel of
        // 127 becomes 0, because the test is strictly greater than.
        threshold(Imgproc.THRESH_BINARY);
    }

    private void binaryInv() {
        threshold(Imgproc.THRESH_BINARY_INV);
    }

    private void trunc() {
        // With THRESH 127, a pixel of 200 becomes 127 and a pixel of 90 stays 90.
        threshold(Imgproc.THRESH_TRUNC);
    }

    private void toZero() {
        threshold(Imgproc.THRESH_TOZERO);
    }

    private void toZeroInv() {
        threshold(Imgproc.THRESH_TOZERO_INV);
    }

    /**
     * <pre>
     * THRESH_OTSU:
     *
     * 计算全局单一阈值.
     *
     * THRESH_BINARY 或 THRESH_BINARY_INV ；
     *
     * 过程：
     * 先遍历图像中的每一个像素，使用OTSU算法找出一个最优阈值。
     * 接着，再次遍历图像中每一个像素，若图像中像素值大于最优阈值，则得到的最终图像像素值为255；否则为0。
     *
     * 缺点是：
     * 阈值固定，无法随着图像或者光照的变化而变化，适用于处理光照均匀的图片。
     *
     * </pre>
     */
    private void otsu() {
        // THRESH_OTSU is 8. Since THRESH_BINARY is 0, this is Otsu combined with plain binary.
        // OpenCV computes the threshold itself and ignores THRESH, and it requires the 8-bit
        // single-channel input that mGray is.
        threshold(Imgproc.THRESH_OTSU);
    }

    /**
     * THRESH_OTSU | THRESH_BINARY_INV
     */
    private void otsuBinaryInv() {
        // The combined flag value is 9. getTypeName has a matching case for it, so the label reads
        // as the combination.
        threshold(Imgproc.THRESH_OTSU | Imgproc.THRESH_BINARY_INV);
    }

    /**
     * <pre>
     * THRESH_TRIANGLE ：计算全局单一阈值
     *
     * 三角法，适用于像素只集中在小部分范围内的图像
     *
     * THRESH_BINARY 或 THRESH_BINARY_INV；
     * </pre>
     */
    private void triangle() {
        threshold(Imgproc.THRESH_TRIANGLE);
    }

    /**
     * THRESH_TRIANGLE | THRESH_BINARY_INV
     */
    private void triangleBinaryInv() {
        // The flags combine to THRESH_TRIANGLE (16) plus THRESH_BINARY_INV (1), giving 17. Like
        // Otsu, triangle computes its own threshold, so THRESH is ignored.
        threshold(Imgproc.THRESH_TRIANGLE | Imgproc.THRESH_BINARY_INV);
    }


    //动态阈值法 自适应阈值
    private void adaptiveMean() {
        /**
         * ADAPTIVE_THRESH_GAUSSIAN_C - 表示高斯算法（阈值等于邻域高斯加权和）
         * ADAPTIVE_THRESH_MEAN_C - 均值算法（阈值等于邻域均值）
         * 邻域由blockSize * blockSize矩阵构成．
         * type - 二元化操作的类型，与固定阈值函数相同，分为THRESH_BINARY和THRESH_BINARY_INV.
         */
        Mat target = new Mat();
        // The blockSize of 55 is odd, as adaptiveThreshold requires. With C equal to 0, each
        // pixel's threshold is the plain mean of its 55x55 neighbourhood. For example, with a
        // local mean of 120, a pixel of 121 becomes 255 and a pixel of 120 becomes 0.
        Imgproc.adaptiveThreshold(mGray, target, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 55, 0);
        showMat(target);
        // The title is stored and written to result, so the label shows this mode.
        title = "ADAPTIVE_THRESH_MEAN_C";
        result.setText(title);
    }

    private void adaptiveGaussian() {
        Mat target = new Mat();
        // Same block size and C as the mean mode, but the neighbourhood average is
        // Gaussian-weighted, so pixels near the centre count more.
        Imgproc.adaptiveThreshold(mGray, target, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 55, 0);
        showMat(target);
        title = "ADAPTIVE_THRESH_GAUSSIAN_C";
        result.setText(title);
    }


    /**
     * Shared path for every fixed-threshold mode. It always thresholds the current mGray with the
     * current THRESH and a maxValue of 255, and it overwrites ivSource and the title.
     */
    private void threshold(int thresholdType) {
        Mat target = new Mat();
        Imgproc.threshold(mGray, target, THRESH, 255, thresholdType);
        showMat(target);
        title = getTypeName(thresholdType);
        result.setText(title);
    }

    /**
     * Maps a flag value back to its label and returns an empty string for any value not listed.
     * For example, otsuBinaryInv passes 8 | 1 = 9, which matches the combined case.
     */
    private String getTypeName(int thresholdType) {
        switch (thresholdType) {
            case Imgproc.THRESH_BINARY:
                return "THRESH_BINARY";
            case Imgproc.THRESH_BINARY_INV:
                return "THRESH_BINARY_INV";
            case Imgproc.THRESH_TRUNC:
                return "THRESH_TRUNC";
            case Imgproc.THRESH_TOZERO:
                return "THRESH_TOZERO";
            case Imgproc.THRESH_TOZERO_INV:
                return "THRESH_TOZERO_INV";
            case Imgproc.THRESH_MASK:
                return "THRESH_MASK";
            case Imgproc.THRESH_OTSU:
                return "THRESH_OTSU";
            case Imgproc.THRESH_TRIANGLE:
                return "THRESH_TRIANGLE";
            case Imgproc.THRESH_OTSU | Imgproc.THRESH_BINARY_INV:
                return "THRESH_OTSU | THRESH_BINARY_INV";
            case Imgproc.THRESH_TRIANGLE | Imgproc.THRESH_BINARY_INV:
                return "THRESH_TRIANGLE | THRESH_BINARY_INV";
        }
        return "";
    }

}
