package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.com.superLei.aoparms.annotation.TimeLog;

import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.print.util.BitmapCompressUtils;
import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.LongIdGenerator;
import com.galnotra.android.base_lib.util.SizeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ExcelParser {
    public interface DecodeListener {
        public void onProgress(int pageIndex, int count);

        void onAnalysisFailed();
    }

    /** A DecodeListener that only follows the progress. */
    public interface ParseProgressListener extends DecodeListener {
        void onProgressUpdate(int pageIndex, int count);

        @Override
        default void onProgress(int pageIndex, int count) {
            onProgressUpdate(pageIndex, count);
        }

        @Override
        default void onAnalysisFailed() {
        }
    }

    public static LongIdGenerator longIdGenerator = new LongIdGenerator(1);

    public static File saveBitmapForPdf(Bitmap bitmap, String localPath, String fileName) {
        return saveBitmapForPdf(Arrays.asList(bitmap), localPath, fileName);
    }

    public static File saveBitmapForPdf(List<Bitmap> imgList, String localPath, String fileName) {
        PdfDocument mPdfDocument = new PdfDocument();
        // A4 width in thousandths of an inch converted to points at 72 per inch: 8270 * 72 / 1000
        // = 595.
        int targetWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;
        // Every page uses the first bitmap's scale and height, so later images of another size are
        // cropped or padded; an empty list throws here.
        float scaleFac = (float) targetWidth / (float) imgList.get(0).getWidth();
        // Example: a 1190 x 1684 first image gives scale 0.5 and a page height of 842 points.
        int targetHeight = (int) (imgList.get(0).getHeight() * scaleFac);
        /*创建一个矩阵对象*/
        Matrix matrix = new Matrix();
        matrix.postScale(scaleFac, scaleFac);
        //创建一个paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < imgList.size(); i++) {
            // Page numbers start at 0 and follow the list order.
            PdfDocument.Page page = mPdfDocument.startPage(new PdfDocument.PageInfo.Builder(targetWidth, targetHeight, i).create());
            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(imgList.get(i), matrix, paint);
            mPdfDocument.finishPage(page);
        }
        File file = new File(localPath, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            mPdfDocument.writeTo(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The document is closed even when writing fails, and null is returned when the file
            // could not be written.
            mPdfDocument.close();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public void generatePDF(Context context, Bitmap scaledImage, int a4Width, int a4Height) {
        PdfDocument pdfDocument = new PdfDocument();
        Paint paint = new Paint();
        Paint title = new Paint();
        PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(a4Width, a4Height, 1).create();
        PdfDocument.Page myPage = pdfDocument.startPage(mypageInfo);
        Canvas canvas = myPage.getCanvas();
        canvas.drawBitmap(scaledImage, 56, 40, paint);
        title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        title.setTextSize(15);
        title.setColor(ContextCompat.getColor(context, R.color.purple_200));
        canvas.drawText("A portal for IT professionals.", 209, 100, title);
        canvas.drawText("Geeks for Geeks", 209, 80, title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title.setColor(ContextCompat.getColor(context, R.color.purple_200));
        title.setTextSize(15);
        title.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("This is sample document which we have created.", 396, 560, title);
        pdfDocument.finishPage(myPage);
        // below line is used to set the name of
        // our PDF file and its path.
        File file = new File(Environment.getExternalStorageDirectory(), "GFG.pdf");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // after creating a file name we will
            // write our PDF file to that location.
            pdfDocument.writeTo(outputStream);
            // below line is to log a message
            // on completion of PDF generation.
            Logger.d("PDF file generated successfully.");
        } catch (IOException e) {
            // below line is used
            // to handle error
            e.printStackTrace();
        }
        // after storing our pdf to that
        // location we are closing our PDF file.
        pdfDocument.close();
    }

    /**
     * 循环解析pdf
     */
    @TimeLog
    public static List<File> decodeFile(Context context, String pdfLocalPath, String pdfBitmapFolderName, DecodeListener listener) {
        List<File> list = new ArrayList<>();
        try (ParcelFileDescriptor fileDescriptor = openFileDescriptor(pdfLocalPath);
             PdfRenderer renderer = new PdfRenderer(fileDescriptor)) {
            int pageCount = renderer.getPageCount();
            //循环转化为图片 -> 待优化处理

            int ratio = 36;
            PdfRenderer.Page page = renderer.openPage(0);
            // The base ratio drops as the first page gets smaller; only the first page decides it
            // for the whole file.
            if (page != null && page.getWidth() >= 800 && page.getHeight() >= 800) {
                ratio = 216;
            } else if (page != null && (page.getWidth() >= 400 || page.getHeight() >= 400)) {
                ratio = 180;
            } else if (page != null && (page.getWidth() >= 300 || page.getHeight() >= 300)) {
                ratio = 144;
            } else if (page != null && (page.getWidth() >= 200 || page.getHeight() >= 200)) {
                ratio = 72;
            }
            if (page != null) {
                page.close();
            }
            // Integer division: at 480 dpi with ratio 216, 480 / 216 = 2, so bitmaps are twice the
            // page size; a display density below the ratio yields 0, which is raised to 1 so the
            // bitmaps keep the page size.
            int qualityRatio = Math.max(1, context.getResources().getDisplayMetrics().densityDpi / (1 * ratio));
            Logger.d("ratio:" + ratio
                    , "\t\twidth:" + (page == null ? 0 : page.getWidth())
                    , "height:" + (page == null ? 0 : page.getHeight()) + "\t\tratio:" + ratio + "\t\tpageCount:" + pageCount + "\t\tqualityRatio:" + qualityRatio + "\t\tPDFFileSize:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(pdfLocalPath))));
            int max = 100;
            // At most 100 pages are rendered, and progress is reported against that capped total.
            for (int i = 0; i < Math.min(pageCount, max); i++) {
                PdfRenderer.Page page1 = renderer.openPage(i);
                Logger.d("width:" + page1.getWidth()
                        , "height:" + page1.getHeight()
                        , "index:" + page1.getIndex()
                        , SizeUtils.dip2px(AppContextUtil.getContext(), page1.getWidth())
                        , SizeUtils.dip2px(AppContextUtil.getContext(), page1.getHeight()));
                Bitmap bitmap = Bitmap.createBitmap(page1.getWidth() * qualityRatio, page1.getHeight() * qualityRatio, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bitmap is filled white first because rendering keeps the transparent parts
                // of the page transparent, which would turn black in a JPEG.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                page1.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                page1.close();
                if (listener != null) listener.onProgress(page1.getIndex(), Math.min(pageCount, max));

                String originalFolder = UriFileHelper.getFileDirPath(context, UriFileHelper.dirImageCompressTemp + File.separator + pdfBitmapFolderName + File.separator + "original");
                // Adding 10000 keeps the index at five digits, so names sort in page order, for
                // example original_10003_ for page 3; the generated id keeps names unique across
                // runs.
                String imageName = "original_" + (10000 + i) + "_" + longIdGenerator.generate() + ".jpg";
                com.galnotra.android.base_lib.print.util.ImageUtil.saveBitmapJPEG(bitmap, imageName, originalFolder, 70);
                Logger.d(imageName + "\t\tImage File size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(originalFolder + File.separator + imageName))));
                list.add(new File(originalFolder + File.separator + imageName));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) listener.onAnalysisFailed();
        }
        return list;
    }

    /**
     * @param pageIndex      第几个pdf
     * @param list           每个PDF里面页数的集合
     * @param currentProcess 当前进度
     */
    public static int getProgress(int[] list, int pageIndex, int currentProcess) {
        // With a single file, its own progress is the overall progress.
        if (list.length == 1) {
            return currentProcess;
        }
        // Sums the page counts of the files before pageIndex: with counts {3, 5, 2} and pageIndex
        // 2, 3 + 5 = 8 plus currentProcess.
        int[] pdfArray = Arrays.copyOf(list, pageIndex);
        return Arrays.stream(pdfArray).sum() + currentProcess;
    }

    /**
     * 获取当前页数
     */
    public static int getDecodeProgress(int currentIndex, int currentProcess, int[] list) {
        if (list.length == 1) {
            return 0;
        }
        // The 1-based page number currentIndex + 1 picks the file it falls in, and the pages of
        // all earlier files are added.
        int[] pdfArray = Arrays.copyOf(list, getPDFIndex(currentIndex + 1, list));
        return Arrays.stream(pdfArray).sum() + currentProcess;
    }

    /**
     * 得到页码所在的pdf序号
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int getPDFIndex(int number, int[] list) {
        // Returns the first file whose running page total reaches number: with {3, 5, 2}, number 4
        // gives index 1; a number past the total returns 0.
        int index = 0;
        for (int k = 0; k < list.length; k++) {
            int[] pdfArray = Arrays.copyOf(list, k + 1);
            Logger.d("k:" + k + "\t\tC:" + Arrays.toString(pdfArray));
            int a = Arrays.stream(pdfArray).sum();
            if (a >= number) {
                index = k;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null when the file cannot be opened; openFileDescriptor reports that as a
     * FileNotFoundException.
     */
    private static ParcelFileDescriptor getFileDescriptor(String pdfPath) {
        try {
            return ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ParcelFileDescriptor openFileDescriptor(String pdfPath) throws IOException {
        ParcelFileDescriptor fileDescriptor = getFileDescriptor(pdfPath);
        if (fileDescriptor == null) {
            throw new FileNotFoundException(pdfPath);
        }
        return fileDescriptor;
    }

    /**
     * 获取PDF的页数
     */
    public static int[] getPDFPageCount(List<String> list) {
        int[] count = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String pdf = list.get(i);
            try (ParcelFileDescriptor fileDescriptor = openFileDescriptor(pdf);
                 PdfRenderer renderer = new PdfRenderer(fileDescriptor)) {
                count[i] = renderer.getPageCount();
            } catch (IOException e) {
                // Unlike decodeFile, a file that cannot be read aborts the whole count with an
                // unchecked exception.
                throw new RuntimeException(e);
            }
        }
        return count;
    }

    public static Bitmap convertPNGToJPEG(Bitmap bitmap, Bitmap.Config config) {
        // Drawing onto a new bitmap of the chosen config drops the source format.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        // 用于在图片上绘制的画布
        Canvas canvas = new Canvas(newBitmap);
        // 用于在画布上绘制的画笔
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return newBitmap;
    }

    public static Bitmap compressJPEG(Bitmap bitmap) {
        // The logged size is divided by 8, which treats the value as bits.
        Logger.d("压缩前大小：" + FileUtils.byteCountToDisplaySize(BitmapUtil.getBitmapSize(bitmap) / 8));
        Bitmap bitmap2 = BitmapCompressUtils.compressBySampleSize(bitmap, 1080, 1920, true);
        Logger.d("压缩后大小：" + FileUtils.byteCountToDisplaySize(BitmapUtil.getBitmapSize(bitmap2) / 8));
        return bitmap2;
    }
}
