package com.galnotra.android.edit.ui.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.mlkit.vision.barcode.BarcodeCameraScanActivity;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.transcode.TranscodeActivity;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ProgressDialogManager;
import com.galnotra.android.image.ImagePickResults;

import java.util.List;

import com.google.mlkit.vision.barcode.BarcodeScanning;

import com.google.mlkit.vision.barcode.common.Barcode;

import com.google.mlkit.vision.common.InputImage;

import log.Logger;

import toast.ToastUtils;

/**
 * Camera scan screen that turns the first detected code into a code type and format name, then
 * opens the transcode screen. Gallery images are decoded the same way.
 */
public class QrCodeScanActivity extends BarcodeCameraScanActivity {
    private static final String TAG = QrCodeScanActivity.class.getSimpleName();
    //加载qrcode权限申请码
    protected static final int REQUEST_PERMISSION_CODE_STORAGE = 130010;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 0x02;
    /**
     * Kept from initCameraScan so that scan and gallery paths can stop and restart the camera. It
     * stays null until that callback runs, hence the null checks.
     */
    private CameraScan<List<Barcode>> mCameraScan;
    private ActivityResultLauncher startTransLauncher;

    public void choosePicture(View view) {
        openImage();//选择相册图片扫描二维码
    }

    public void flashLight(View view) {
        onClickFlashlight();//灯光
    }

    @Override
    public int getFlashlightId() {
        // Returning -1 means the base class gets no flashlight view id; the light is toggled only
        // through flashLight().
        return -1;
    }

    @Override
    public int getLayoutId() {
        //设置自己的布局
        return com.talranex.app.common.R.layout.activity_qr_code_scan;
    }

    @Override
    public void initCameraScan(@NonNull CameraScan<List<Barcode>> cameraScan) {
        super.initCameraScan(cameraScan);
        // Beep and vibration on each detected code.
        cameraScan.setPlayBeep(true).setVibrate(true);
        mCameraScan = cameraScan;
    }

    @Override
    public void initUI() {
        super.initUI();
        ((TextView)findViewById(com.talranex.app.common.R.id.tv_title)).setText(com.talranex.resources.R.string.str_scan);
        findViewById(com.talranex.app.common.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Registered in initUI, before the activity starts, as the result API requires. A
        // RESULT_OK from the transcode screen is passed back to this activity's caller with its
        // data and ends the scan; any other result restarts the camera stopped before the launch.
        startTransLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (result -> {
                   if (result.getResultCode() == RESULT_OK){
                       setResult(RESULT_OK, result.getData());
                       finish();
                   } else {
                       mCameraScan.startCamera();
                   }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the camera is left as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Only the first selected path is decoded; an empty selection does nothing.
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                Logger.d("\n 原图路径：" + ImagePickResults.obtainSelectPathResult(data).get(0));
                decodeQRCode((String) ImagePickResults.obtainSelectPathResult(data).get(0));
            }
        }
    }

    public void onPermissionsDenied(int requestCode) {
        //涉及敏感权限未授权回调
        Logger.w("onPermissionsDenied requestCode:" + requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<List<Barcode>> result) {
        if (mCameraScan != null ) {
            // The camera is stopped before handling so that no second result arrives while the
            // transcode screen opens. It is restarted only when that screen returns without
            // RESULT_OK.
            mCameraScan.stopCamera();
        }
        parseData(result.getResult());
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    public void openImage() {
        ImageHelper.getDefault(this).qrCodeOpenImage(this, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);//打开相册
    }

    private void decodeQRCode(String pictrePath) {
        // The camera is stopped while the still image is decoded. Both the empty-result branch and
        // the failure branch restart it and dismiss the progress dialog.
        if (mCameraScan != null) {
            mCameraScan.stopCamera();
        }
        ProgressDialogManager.getInstance().showMessageDialog(QrCodeScanActivity.this);
        // Rotation 0 is passed, so the bitmap is decoded as returned by readBitMap.
        InputImage image = InputImage.fromBitmap(BitmapRotateUtil.readBitMap(pictrePath), 0);
        BarcodeScanning.getClient().process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        //识别成功
                        ProgressDialogManager.getInstance().dismissMessageDialog();
                        // A successful decode with no codes counts as a failure: a toast is shown
                        // and the camera restarts.
                        if (barcodes != null && barcodes.size() > 0) {
                            handleBarcodeResult(QrCodeScanActivity.this, barcodes);
                        } else {
                            ToastUtils.show(com.talranex.resources.R.string.str_scan_qr_code_fail);
                            if (mCameraScan != null) {
                                mCameraScan.startCamera();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        //识别失败
                        if(e!=null) {
                            e.printStackTrace();
                            Logger.e(e.getLocalizedMessage());
                        }
                        ProgressDialogManager.getInstance().dismissMessageDialog();
                        ToastUtils.show(com.talranex.resources.R.string.str_scan_qr_code_fail);
                        if (mCameraScan != null) {
                            mCameraScan.startCamera();
                        }
                    }
                });

    }

    private void openTranscodeUI(String content, String format, int codeType){
        // QR_CODE is the fallback format for a codeType that is neither Barcode nor QrCode.
        int displayFormat = QrCodeEncodingType.getValueByFormatName("QR_CODE");
        if (codeType == Ribbon.Barcode.getValue()) {
            displayFormat = BarcodeEncodingType.getValueByFormatName(format);
        } else if (codeType == Ribbon.QrCode.getValue()) {
            displayFormat = QrCodeEncodingType.getValueByFormatName(format);
        }

        Intent intent = TranscodeActivity.createIntent(this, content, codeType, displayFormat);
        startTransLauncher.launch(intent);
    }

    private void parseData(List<Barcode> barcodes) {
        // Only the first barcode is used. A null or empty list returns without reopening the
        // camera.
        if (null == barcodes || barcodes.isEmpty()) return;
        int imageFormat = barcodes.get(0).getFormat();
        String str = barcodes.get(0).getDisplayValue();
        // Defaults apply to a format flag that no case matches: Barcode type with CODE_128.
        int codeType = Ribbon.Barcode.getValue();
        String displayFormat = "CODE_128";
        // imageFormat is the scanner's barcode format flag
        switch (imageFormat) {
            case Barcode.FORMAT_CODE_128:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "CODE_128";
                break;
            case Barcode.FORMAT_CODE_39:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "CODE_39";
                break;
            case Barcode.FORMAT_CODE_93:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "CODE_93";
                break;
            case Barcode.FORMAT_CODABAR:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "CODABAR";
                break;

            case Barcode.FORMAT_EAN_13:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "EAN_13";
                break;

            case Barcode.FORMAT_EAN_8:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "EAN_8";
                break;
            case Barcode.FORMAT_ITF:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "ITF25";
                break;
            case Barcode.FORMAT_UPC_A:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "UPC_A";
                break;
            case Barcode.FORMAT_UPC_E:
                codeType = Ribbon.Barcode.getValue();
                displayFormat = "UPC_E";
                break;
            case Barcode.FORMAT_QR_CODE:
                codeType = Ribbon.QrCode.getValue();
                displayFormat = "QR_CODE";
                break;
            case Barcode.FORMAT_DATA_MATRIX:
                codeType = Ribbon.QrCode.getValue();
                displayFormat = "DATA_MATRIX";
                break;
            case Barcode.FORMAT_PDF417:
                codeType = Ribbon.QrCode.getValue();
                displayFormat = "PDF_417";
                break;
            case Barcode.FORMAT_AZTEC:
                codeType = Ribbon.QrCode.getValue();
                displayFormat = "AZTEC";
                break;
        }
        Logger.d("ImageFormat:" + imageFormat + "DisplayValue:" + str + "displayFormat:" + displayFormat+"codeType:" + codeType);
        openTranscodeUI(str, displayFormat, codeType);
    }
    /**
     * 处理二维码/条形码扫码结果
     *
     * @param results 扫码结果
     */
    public static void handleBarcodeResult(QrCodeScanActivity activity, List<Barcode> results) {
        // Static entry point so that code outside this class can reach the private parseData.
        activity.parseData(results);
    }

    public static CameraScan getCameraScan(QrCodeScanActivity qrCodeScanActivity) {
        return qrCodeScanActivity.mCameraScan;
    }
}
