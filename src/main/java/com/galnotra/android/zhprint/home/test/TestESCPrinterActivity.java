/*
 * Drives a receipt printer through PrintfESCManager from a test screen that has one button per
 * command sequence. initView routes each button to the activity's onClick, which switches on the
 * view id and issues that button's calls: printer setup, text in bold or larger fonts, barcodes,
 * tables, and single or repeated bitmap prints. Some synchronous calls hand back a result code
 * that is shown in a toast. The async bitmap jobs report per-print, per-group and overall results
 * through MultiplePrintfResultCallBack into the log. Every bitmap is the launcher icon loaded
 * through decodeResource.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import toast.ToastUtils;
import com.galnotra.android.base_lib.print.interfaceCall.MultiplePrintfResultCallBack;
import com.galnotra.android.base_lib.print.manager.PrintfESCManager;
import com.talranex.data.print.ESCPrinterModel;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestESCPrinterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the callback messages in onClick; it is taken from the runtime class, so a
     * subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();


    @Override
    public void initView() {
        // Each id registered here needs a matching case in onClick; a button whose id has no case
        // does nothing when clicked.
        findViewById(R.id.btn_printf_select_position).setOnClickListener(this);
        findViewById(R.id.btn_receipt_printf_sheet).setOnClickListener(this);
        findViewById(R.id.btn_printf_one_barcode).setOnClickListener(this);
        findViewById(R.id.btn_printf_tow_barcode).setOnClickListener(this);
        findViewById(R.id.btn_printf_init_printer).setOnClickListener(this);
        findViewById(R.id.btn_printf_test_page).setOnClickListener(this);

        findViewById(R.id.btn_receipt_test_extra_large_font_size).setOnClickListener(this);
        findViewById(R.id.btn_receipt_test_large_font_size).setOnClickListener(this);
        findViewById(R.id.btn_receipt_test_bold).setOnClickListener(this);
        findViewById(R.id.btn_receipt_test_table).setOnClickListener(this);

        findViewById(R.id.btn_printf_same_bitmap).setOnClickListener(this);
        findViewById(R.id.btn_printf_continuity_same_bitmap).setOnClickListener(this);
        findViewById(R.id.btn_printf_continuity_difference_bitmap).setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_esc;
    }

    @Override
    public String initTitle() {
        return "测试ESC指令";
    }

    @Override
    public void onClick(View view) {
        // Fetched once per click. The position dialog's item listener captures this reference and
        // uses it later, when an item is picked, while several other cases call getInstance again
        // instead.
        PrintfESCManager printfESCManager = PrintfESCManager.getInstance(mContext);
        switch (view.getId()) {
            case R.id.btn_printf_continuity_difference_bitmap:
                // Three entries with the same icon but different left values of 0, 10 and 30 and
                // numbers 2, 3 and 1, so a single continuous job mixes differing settings.
                List<ESCPrinterModel> list = new ArrayList<>();

                ESCPrinterModel model1 = new ESCPrinterModel();
                model1.setBitmap(decodeResource(getResources(), R.mipmap.ic_launcher));
                model1.setLeft(0);
                model1.setNumber(2);

                list.add(model1);

                ESCPrinterModel model2 = new ESCPrinterModel();
                model2.setBitmap(decodeResource(getResources(), R.mipmap.ic_launcher));
                model2.setLeft(10);
                model2.setNumber(3);

                list.add(model2);

                ESCPrinterModel model3 = new ESCPrinterModel();
                model3.setBitmap(decodeResource(getResources(), R.mipmap.ic_launcher));
                model3.setLeft(30);
                model3.setNumber(1);

                list.add(model3);
                // Results come back through the callback, not a return value: progress updates are
                // ignored, and only the per-index, per-group and final result codes are logged.
                PrintfESCManager.getInstance(mContext).printfESCPrinterModelAsync(
                        list,
                        new MultiplePrintfResultCallBack() {
                            @Override
                            public void printfIndexResult(int i, int group, int index) {
                                Log.e(TAG, "多张图片连续打印，第" + group + "组的第" + index + "张的打印结果是" + i);
                            }

                            @Override
                            public void printfProgressResult(int i) {
                            }

                            @Override
                            public void printfCompleteResult(int i) {
                                Log.e(TAG, "多张图片连续打印，完成 结果是:" + i);
                            }

                            @Override
                            public void printfGroupCompleteResult(int group, int i) {
                                Log.e(TAG, "多张图片连续打印，第" + group + "组完成 结果是:" + i);
                            }
                        });

                break;
            case R.id.btn_printf_continuity_same_bitmap:
                Bitmap bitmap2 = decodeResource(getResources(), R.mipmap.ic_launcher);
                // The same icon is sent with 0 and 3 as its other arguments, and results are
                // reported the same way as in the list job above.
                PrintfESCManager.getInstance(mContext).printfBitmapsAsync(
                        bitmap2,
                        0,
                        3,
                        new MultiplePrintfResultCallBack() {
                            @Override
                            public void printfIndexResult(int i, int group, int index) {
                                Log.e(TAG, "一张图片连续打印，第" + group + "组的第" + index + "张的打印结果是" + i);
                            }

                            @Override
                            public void printfProgressResult(int i) {
                            }

                            @Override
                            public void printfCompleteResult(int i) {
                                Log.e(TAG, "一张图片连续打印，完成 结果是:" + i);
                            }

                            @Override
                            public void printfGroupCompleteResult(int group, int i) {
                                Log.e(TAG, "一张图片连续打印，第" + group + "组完成 结果是:" + i);
                            }
                        });
                break;
            case R.id.btn_printf_init_printer:
                PrintfESCManager.getInstance(mContext).initPrinter();
                break;
            case R.id.btn_printf_one_barcode:
                // Prints a barcode for "123456" right away, then opens a dialog prefilled with the
                // same text, so that a second code can be printed from typed content with
                // identical settings.
                PrintfESCManager.getInstance(mContext).printfBarcode((byte) 7, 2, 150, 2, "123456");
                EditText inputServer = new EditText(mContext);
                inputServer.setText("123456");
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("输入二维码内容")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(inputServer)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                            }
                        });
                // The field is read only when the positive button fires, so whatever text it holds
                // at that moment is printed, including empty text.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String content = inputServer.getText().toString();
                        PrintfESCManager.getInstance(mContext).printfBarcode((byte) 7, 2, 150, 2, content);
                    }
                });
                builder.show();
                break;
            case R.id.btn_printf_same_bitmap:
                Bitmap bitmap = decodeResource(getResources(), R.mipmap.ic_launcher);
                PrintfESCManager.getInstance(mContext).printfBitmapAsync(bitmap, 0);
                break;
            case R.id.btn_printf_select_position:
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setIcon(R.mipmap.ic_launcher);
                dialog.setTitle("选择打印位置");

                // The picked item index, 0, 1 or 2 in list order (left, centre, right), goes
                // straight to setShowPosition before anything is printed, so the position applies
                // to both the text and the bitmap that follow.
                dialog.setItems(new String[]{"居左", "居中", "居右"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i) {
                        printfESCManager.setShowPosition(i);
                        printfESCManager.printfText("123456\n");
                        Bitmap bitmap = decodeResource(getResources(), R.mipmap.ic_launcher);
                        // The toast shows this return code; the trailing newline is printed
                        // whatever that code is.
                        int ret = printfESCManager.printfBitmap(bitmap, 10, 10, 48, 2);
                        printfESCManager.printfText("\n");
                        ToastUtils.show("i：" + ret);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_printf_tow_barcode:
                // Uses a different type byte and different settings from the single-barcode case,
                // with a nine-digit payload.
                PrintfESCManager.getInstance(mContext).printfBarcode((byte) 0x66, 0X02, 0X03, 6, "123456789");
                break;
            case R.id.btn_receipt_printf_sheet:
                Bitmap bitmap1 = decodeResource(getResources(), R.mipmap.ic_launcher);
                printfESCManager.printfBitmap(bitmap1, 10, 10, 48, 3);
                printfESCManager.printfText("\n");

                List<List<String>> sheetRows = new ArrayList<>();
                List<String> title = new ArrayList<>();
                title.add("标题一");
                title.add("标题二");
                title.add("标题三");

                sheetRows.add(title);
                // Fifteen content rows follow the header row; each cell joins the row index and
                // the column number, so row 12, column 1 reads 内容121.
                for (int i = 0; i < 15; i++) {
                    List<String> content = new ArrayList<>();
                    content.add("内容" + i + "1");
                    content.add("内容" + i + "2");
                    content.add("内容" + i + "3");
                    sheetRows.add(content);
                }

                printfESCManager.printfTable(sheetRows, 48);
                printfESCManager.printPlusLine(48);
                // The callback reports the result of the last print call, which here comes after
                // the table and the plus line.
                printfESCManager.getLastPrintfResult(new PrintfESCManager.PrintfResultCallBack() {
                    @Override
                    public void callBack(int i) {
                        ToastUtils.show("result:" + i);
                    }
                });
                break;
            case R.id.btn_receipt_test_bold:
                // Bold is switched off right after the sample text, so that the bold setting
                // covers only this text.
                printfESCManager.setPrinterBold();
                printfESCManager.printfText("测试粗体\n\n\n");
                printfESCManager.setPrinterNoBold();
                break;
            case R.id.btn_receipt_test_extra_large_font_size:
                // The size setter and setDefaultPrinterFontSize bracket the sample text, so that
                // the enlarged size covers only this text; the large-font case below follows the
                // same pattern.
                printfESCManager.setExtraLargeFontSize();
                printfESCManager.printfText("测试特大字体\n\n\n");
                printfESCManager.setDefaultPrinterFontSize();
                break;
            case R.id.btn_receipt_test_large_font_size:
                printfESCManager.setLargeFontSize();
                printfESCManager.printfText("测试大字体\n\n\n");
                printfESCManager.setDefaultPrinterFontSize();
                break;
            case R.id.btn_receipt_test_table:
                List<List<String>> tableRows = new ArrayList<>();
                List<String> title2 = new ArrayList<>();
                title2.add("标题一");
                title2.add("标题二");
                title2.add("标题三");

                tableRows.add(title2);
                // The loop bound is the header size, 3, which gives three content rows, 内容01
                // through 内容23, under the header.
                for (int i = 0; i < title2.size(); i++) {
                    List<String> content = new ArrayList<>();
                    content.add("内容" + i + "1");
                    content.add("内容" + i + "2");
                    content.add("内容" + i + "3");
                    tableRows.add(content);
                }
                PrintfESCManager.getInstance(mContext).printfTable(tableRows, 48);
                break;
        }
    }

    /**
     * 解码图像并返回，已经进行缩放
     */
    private Bitmap decodeResource(Resources r, int id) {
        // Opening and closing a raw stream is done only to fill value, so that value.density holds
        // the density the drawable was stored for; an IOException is ignored and leaves density at
        // 0.
        TypedValue value = new TypedValue();
        try {
            r.openRawResource(id, value).close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density equal to the stored density stops BitmapFactory from scaling
        // the image to the screen, so the print gets the stored pixel size; a density of 0 here
        // has the same effect as leaving the option unset.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(r, id, opts);
    }

    /**
     * Scales bm on each axis separately to exactly newWidth by newHeight, so the aspect ratio
     * changes when the two ratios differ: a 200x100 bitmap sized to 100x100 gets scaleWidth 0.5
     * and scaleHeight 1.0. The true argument turns on filtering, and the scaled bitmap is returned
     * in place of bm.
     */
    public Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return bm;
    }
}
