/*
 * Debug helper that sends a test payload from assets to a Bluetooth printer and reports progress
 * through an activity's dialogs. readFileData runs through an AOP join point, decodes a hex text
 * asset into bytes, appends five fixed trailer bytes and posts the result to the UI thread. There
 * transmitJieLiData runs its own join point, and its body writes the bytes through
 * BluetoothPrinter. Write callbacks turn progress into a percent and post progress, success or
 * failure to the activity. Each getInstance call replaces the activity field, so the latest
 * caller's activity receives later updates.
 */
package com.galnotra.android.zhprint.home.test;

import com.talranex.uitils.AssetUtils;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PathUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.bluetooth.ChunkedDataSender;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.zhprint.app.BaseActivity;

import org.apache.commons.io.FileUtils;

import java.util.Arrays;

import log.Logger;
import aop.AopJoinPoint;
import aopkeep.AopKeep;

public class D90EBluetoothDebug {

    /**
     * Volatile so the double-checked locking in getInstance never hands a partly built object to
     * another thread.
     */
    public static volatile D90EBluetoothDebug instance = null;
    /**
     * Join points are built lazily, once per instance, and cached; volatile for the same
     * double-checked pattern as the singleton.
     */
    public volatile AopJoinPoint readFileDataJoinPoint;
    public volatile AopJoinPoint transmitJieLiDataJoinPoint;
    /**
     * Read again inside each posted Runnable, so if getInstance replaces it before the Runnable
     * runs, that update goes to the new activity.
     */
    public volatile BaseActivity activity;

    /**
     * Double-checked singleton; each call makes the given activity the one used for dialogs and
     * progress.
     */
    public static D90EBluetoothDebug getInstance(BaseActivity activity) {
        if (instance == null) {
            synchronized (D90EBluetoothDebug.class) {
                if (instance == null) {
                    instance = new D90EBluetoothDebug(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    public D90EBluetoothDebug(BaseActivity activity) {
        this.activity = activity;
    }

    @IOThread
    @AopKeep(keepName = "readFileData")
    public void readFileData() throws Throwable {
        // Builds the join point once, then runs the method body through it
        if (readFileDataJoinPoint == null) {
            synchronized (this) {
                if (readFileDataJoinPoint == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_zhprint_home_test_D90EBluetoothDebug$Invoke57d2c2aeda5c0eddb17bb1f6133637cf",
                            D90EBluetoothDebug.class, "readFileData",
                            "readFileData$$9bf80970b5cfcf9c203ba156c1aa3e56$$AndroidAOP", false, this);
                    // The empty class, argument and parameter arrays and the void return class
                    // describe the body's no-argument signature to the framework.
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[0]);
                    joinPoint.setParamNames(new String[0]);
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new ReadFileDataInvoker(), false);
                    readFileDataJoinPoint = joinPoint;
                }
            }
        }
        readFileDataJoinPoint.joinPointExecute(null, null);
    }

    @AopKeep(keepName = "readFileData$$9bf80970b5cfcf9c203ba156c1aa3e56$$AndroidAOP")
    public final void readFileData$$9bf80970b5cfcf9c203ba156c1aa3e56$$AndroidAOP() {
        postMessageDialog("解析文件");
        String data = PathUtils.readFile(AssetUtils.getAssetInputStream("D90E_printfBitmapData_Not_compress.txt"));
        byte[] originData = ByteUtils.hexStringToByteArray(data);
        // Appends five fixed trailer bytes, so the payload is five bytes longer than the decoded
        // file: 1000 decoded bytes send 1005.
        byte[] origins = ByteUtils.mergeBytes(originData, new byte[]{0x41, 0x4C, 0x4C, 0x0D, 0x0A});
        Logger.d("文件大小:%s  size:%d", FileUtils.byteCountToDisplaySize(origins.length), origins.length);
        postMessageDialog("文件大小:" + FileUtils.byteCountToDisplaySize(origins.length));

        // Hands the payload to the UI thread, where transmitJieLiData and its @MainThread aspect
        // take over.
        postTransmitJieLiData(origins);
    }

    @MainThread
    @AopKeep(keepName = "transmitJieLiData")
    public void transmitJieLiData(byte[] bytes) {
        try {
            // Builds the join point once, then runs the method body through it
            if (transmitJieLiDataJoinPoint == null) {
                synchronized (this) {
                    if (transmitJieLiDataJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_zhprint_home_test_D90EBluetoothDebug$Invokeb715be2668c966937068330c4c8050ab",
                                D90EBluetoothDebug.class, "transmitJieLiData",
                                "transmitJieLiData$$bb3ec83af1f66202ba70211cc0b4b029$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        // The argument class and parameter name must match the body's single
                        // byte[] parameter and the one-element array passed at execution.
                        joinPoint.setArgClasses(new Class[]{byte[].class});
                        joinPoint.setParamNames(new String[]{"bytes"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new TransmitJieLiDataInvoker(), false);
                        transmitJieLiDataJoinPoint = joinPoint;
                    }
                }
            }
            transmitJieLiDataJoinPoint.joinPointExecute(new Object[]{bytes}, null);
        } catch (Throwable throwable) {
            // Any Throwable from the join point leaves unchanged, checked or not, without this
            // method declaring it.
            throw sneakyThrow(throwable);
        }
    }

    @AopKeep(keepName = "transmitJieLiData$$bb3ec83af1f66202ba70211cc0b4b029$$AndroidAOP")
    public final void transmitJieLiData$$bb3ec83af1f66202ba70211cc0b4b029$$AndroidAOP(byte[]bytes) {
        // Sends the whole array in one call under the D90E_WITH_CONTROL tag. Each UI update in the
        // callbacks goes through a post method that uses runOnUiThread, whichever thread the
        // callback arrives on.
        com.galnotra.android.base_lib.print.bluetooth.BluetoothPrinter.getInstance()
                .writeEntityWithControl(
                        "D90E_WITH_CONTROL", bytes,
                        true, 2147483647L, false, new SendBytesProgressCallBack() {
                            @Override
                            public void onWriteResponse(byte[] value) {
                                Logger.d("bytes:%s", Arrays.toString(value));
                            }

                            @Override
                            public void onWriteProgress(int progress, int total) {
                                // Rounds progress over total to a whole percent: 512 of 2048 gives
                                // 25, and 1 of 3 gives 33.
                                int percent = (int) Math.round(((double) progress / total) * 100);
                                Logger.d("%d/%d   progress:%d", progress, total, percent);
                                updatePercent(percent);
                            }

                            @Override
                            public void onWriteFailed(int code) {
                                Logger.e("onWriteFailed:%d", code);
                                postShowFailMessageDialog();
                            }

                            @Override
                            public void onWriteSuccess() {
                                Logger.d("onWriteSuccess");
                                postSuccessMessageDialog();
                            }
                        });
    }

    /**
     * Every UI helper here follows this shape: activity.runOnUiThread runs the dialog call on the
     * main thread, whatever thread the caller is on.
     */
    public final void postMessageDialog(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showMessageDialog(message);
            }
        });
    }

    public final void updatePercent(int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showPercent(progress);
            }
        });
    }

    public final void postSuccessMessageDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showSuccessMessageDialog("发送完成");
            }
        });
    }

    public final void postTransmitJieLiData(byte[] originData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transmitJieLiData(originData);
            }
        });
    }

    /**
     * Logs how the payload would be split. The first 19 bytes are kept as a header, and the rest
     * is cut by splitByteArray at the control chunk size. The header is then put back in front of
     * the first piece, and each piece's first eight bytes and length are logged. For example, 119
     * input bytes give a 19-byte header and a 100-byte body. Input must hold at least 19 bytes and
     * each piece at least eight, or the copies throw.
     */
    public final void logChunks(byte[] origins) {
        byte[] packageHead = new byte[19];
        byte[] packageHeadEntity = new byte[origins.length - packageHead.length];
        System.arraycopy(origins, 0, packageHead, 0, packageHead.length);
        System.arraycopy(origins, packageHead.length, packageHeadEntity, 0, packageHeadEntity.length);

        byte[][] bytes = ByteUtils.splitByteArray(packageHeadEntity, ChunkedDataSender.getInstance().getControlChunkSize());
        bytes[0] = ByteUtils.mergeBytes(packageHead, bytes[0]);
        for (int i = 0; i < bytes.length; i++) {
            byte[] packageTail = new byte[8];
            System.arraycopy(bytes[i], 0, packageTail, 0, packageTail.length);
            Logger.d("第%d个 前8个字节:%s  包长度:%d", i, HexUtils.str2HexStr(packageTail),bytes[i].length);
        }
    }

    public final void postShowFailMessageDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showFailMessageDialog("发送失败");
            }
        });
    }

    public final void postShowMessageDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showMessageDialog();
            }
        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
