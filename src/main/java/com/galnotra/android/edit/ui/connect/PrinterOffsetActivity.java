/*
 * Screen that reads and writes twelve printer offset values through PrintfInfoManager. When the
 * screen opens, and when the read button is pressed, it fetches the offsets asynchronously. It
 * decodes the stored hex string into byte pairs and shows each pair divided by 48. The save button
 * multiplies each of the twelve inputs by 48, packs them with GainCommand and writes the result
 * back asynchronously. A message dialog is shown before each request and dismissed from the
 * callbacks.
 */
package com.galnotra.android.edit.ui.connect;

import android.view.View;

import toast.ToastUtils;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.print.cmd.GainCommand;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.widget.AddSubUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class PrinterOffsetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Twelve add/subtract input widgets, one per offset; widget n matches byte pair n-1 in the
     * data read and argument n in the array saved.
     */
    private AddSubUtils utils1, utils2, utils3, utils4, utils5, utils6, utils7, utils8, utils9, utils10, utils11, utils12;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_printer_offset;
    }

    @Override
    public String initTitle() {
        // Initial title only; initView replaces it with the device name taken from the intent
        // extra.
        return "MAC地址:";
    }

    @Override
    public void initView() {
        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // before intent_bluetooth_name is read.
        setTitleText(getIntent().getExtras().getString("intent_bluetooth_name"));
        utils1 = findViewById(R.id.offset_1);

        utils2 = findViewById(R.id.offset_2);

        utils3 = findViewById(R.id.offset_3);
        utils4 = findViewById(R.id.offset_4);

        utils5 = findViewById(R.id.offset_5);
        utils6 = findViewById(R.id.offset_6);

        utils7 = findViewById(R.id.offset_7);
        utils8 = findViewById(R.id.offset_8);

        utils9 = findViewById(R.id.offset_9);
        utils10 = findViewById(R.id.offset_10);

        utils11 = findViewById(R.id.offset_11);
        utils12 = findViewById(R.id.offset_12);

        BaseTextView saveView = findViewById(R.id.tv_save);
        BaseTextView readView = findViewById(R.id.tv_read);
        // Both buttons route to onClick, which tells them apart by view id.
        saveView.setOnClickListener(this);
        readView.setOnClickListener(this);

        // Fetches the current offsets right away so the fields start filled from the printer.
        gainPrinterOffsetInfo();
    }


    @Override
    public void onClick(View v) {
        // Any other view id matches neither branch and does nothing.
        int i = v.getId();
        if (i == R.id.tv_read) {
            gainPrinterOffsetInfo();

        } else if (i == R.id.tv_save) {
            // Each value is scaled by 48 and cast to int, which drops any fraction: 2.5 gives 120,
            // and 1.01 gives 48.48, stored as 48.
            int a1 = (int) MathUtils.multiply(utils1.getNumber(), 48f);
            int a2 = (int) MathUtils.multiply(utils2.getNumber(), 48f);
            int a3 = (int) MathUtils.multiply(utils3.getNumber(), 48f);
            int a4 = (int) MathUtils.multiply(utils4.getNumber(), 48f);
            int a5 = (int) MathUtils.multiply(utils5.getNumber(), 48f);
            int a6 = (int) MathUtils.multiply(utils6.getNumber(), 48f);
            int a7 = (int) MathUtils.multiply(utils7.getNumber(), 48f);
            int a8 = (int) MathUtils.multiply(utils8.getNumber(), 48f);
            int a9 = (int) MathUtils.multiply(utils9.getNumber(), 48f);
            int a10 = (int) MathUtils.multiply(utils10.getNumber(), 48f);
            int a11 = (int) MathUtils.multiply(utils11.getNumber(), 48f);
            int a12 = (int) MathUtils.multiply(utils12.getNumber(), 48f);
            Logger.d(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12);
            // The twelve arguments reach GainCommand in this order, field 1 first.
            sendData(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12);
        }
    }


    /**
     * 写入打印机的校准信息
     */
    private void caliPrinterOffsetInfo(byte[] data) {
        // The dialog opens before the async write; only getSuccess and getError close it here,
        // since getComplete is empty.
        showMessageDialog();
        PrintfInfoManager.getInstance(PrinterOffsetActivity.this)
                .beginPrinterCaliInfoAsync(new PrintfInfoManager.GetAllPrinterInfoCallBack() {

                    @Override
                    public void getComplete() {

                    }

                    @Override
                    public void getSuccess() {
                        Logger.d("写入打印机信息成功");
                        dismissMessageDialog();
                    }

                    @Override
                    public void getError(int errorType) {
                        Logger.d("写入打印机信息错误");
                        dismissMessageDialog();
                        // Shows the manager's error code to the user.
                        ToastUtils.show("写入打印机信息错误:error " + errorType);
                    }
                }, data);
    }


    private void gainPrinterOffsetInfo() {
        // Opens the dialog; each of the three callbacks below dismisses it.
        showMessageDialog();
        PrintfInfoManager.getInstance(PrinterOffsetActivity.this)
                .beginGetPrinterGainInfoAsync(new PrintfInfoManager.GetAllPrinterInfoCallBack() {
                    @Override
                    public void getComplete() {
                        dismissMessageDialog();
                    }

                    @Override
                    public void getSuccess() {
                        dismissMessageDialog();
                        // The result is read from the PrinterInfo stored in the manager singleton,
                        // not from callback arguments, so the fetch must already have filled it.
                        PrinterInfo printerInfo = PrintfInfoManager.getInstance(mContext)
                                .getPrinterInfo();
                        Logger.d("获得打印机Offset信息成功:" + printerInfo.getOffsetNumber());
                        // A null or blank offset string leaves the fields unchanged.
                        if (!StringUtils.isAllBlank(printerInfo.getOffsetNumber())) {
                            // The hex text becomes raw bytes, and each offset uses two consecutive
                            // bytes.
                            byte[] bytes = ByteUtils.fromHex(printerInfo.getOffsetNumber());
                            Logger.d("获得打印机Offset信息成功:"+ Arrays.toString(bytes));
                            // Only a 26-byte reply is decoded; any other length leaves the fields
                            // untouched. The twelve pairs use bytes 0 to 23, so the last two bytes
                            // are not read.
                            if (bytes.length == 26) {
                                // Logs the twelve decoded values, in field order, before they are
                                // applied.
                                Logger.d(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[0], bytes[1]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[2], bytes[3]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[4], bytes[5]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[6], bytes[7]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[8], bytes[9]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[10], bytes[11]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[12], bytes[13]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[14], bytes[15]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[16], bytes[17]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[18], bytes[19]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[20], bytes[21]}), 48f, 1),
                                        MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[22], bytes[23]}), 48f, 1));

                                // This reverses the save scaling: two bytes become an int, which
                                // is divided by 48 to one decimal place; for example, an int of
                                // 120 shows as 2.5.
                                utils1.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[0], bytes[1]}), 48f, 1));
                                utils2.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[2], bytes[3]}), 48f, 1));
                                utils3.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[4], bytes[5]}), 48f, 1));
                                utils4.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[6], bytes[7]}), 48f, 1));
                                utils5.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[8], bytes[9]}), 48f, 1));
                                utils6.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[10], bytes[11]}), 48f, 1));
                                utils7.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[12], bytes[13]}), 48f, 1));
                                utils8.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[14], bytes[15]}), 48f, 1));
                                utils9.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[16], bytes[17]}), 48f, 1));
                                utils10.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[18], bytes[19]}), 48f, 1));
                                utils11.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[20], bytes[21]}), 48f, 1));
                                utils12.setCurrentNumber(MathUtils.divide(ByteUtils.bytesToInt(new byte[]{bytes[22], bytes[23]}), 48f, 1));
                            }
                        }
                    }

                    @Override
                    public void getError(int errorType) {
                        // On failure the dialog closes and the error code is shown; the fields
                        // keep their previous values.
                        dismissMessageDialog();
                        ToastUtils.show("获得打印机Offset信息错误:error " + errorType);
                        Logger.e("获得打印机Offset信息错误");
                    }
                });
    }

    /**
     * Varargs keeps the caller's argument order; onClick always passes twelve values.
     */
    private void sendData(int... data) {
        // GainCommand turns the twelve scaled ints into the byte payload that
        // caliPrinterOffsetInfo writes.
        byte[] cailData = new GainCommand().cailData(data);
        Logger.d("发送字节码");
        Logger.d(Arrays.toString(cailData));
        caliPrinterOffsetInfo(cailData);
    }
}
