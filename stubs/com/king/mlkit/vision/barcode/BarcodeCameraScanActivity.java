package com.king.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.BaseCameraScanActivity;
import com.king.camera.scan.FrameMetadata;
import com.king.camera.scan.analyze.Analyzer;
import com.king.camera.scan.util.ImageUtils;
import com.king.view.viewfinderview.ViewfinderView;

import java.util.List;

/**
 * Stand-in for the ML Kit barcode scan activity of com.king.mlkit.vision.barcode (not served): the
 * served camera-scan activity with a viewfinder, whose analyzer reads barcodes from each camera
 * frame with the served ML Kit barcode scanner.
 */
public abstract class BarcodeCameraScanActivity extends BaseCameraScanActivity<List<Barcode>> {
    protected ViewfinderView viewfinderView;

    @Override
    public int getLayoutId() {
        return com.alsarel.printer.R.layout.ml_barcode_camera_scan;
    }

    /** The viewfinder's id; -1 or 0 for none. */
    public int getViewfinderViewId() {
        return com.alsarel.printer.R.id.viewfinderView;
    }

    @Override
    public void initUI() {
        int viewfinderViewId = getViewfinderViewId();
        if (viewfinderViewId != -1 && viewfinderViewId != 0) {
            viewfinderView = findViewById(viewfinderViewId);
        }
        super.initUI();
    }

    @Override
    public Analyzer<List<Barcode>> createAnalyzer() {
        BarcodeScanner scanner = BarcodeScanning.getClient();
        return new Analyzer<List<Barcode>>() {
            @Override
            public void analyze(androidx.camera.core.ImageProxy image, OnAnalyzeListener<List<Barcode>> listener) {
                int width = image.getWidth();
                int height = image.getHeight();
                int rotation = image.getImageInfo().getRotationDegrees();
                byte[] nv21 = new byte[width * height * 3 / 2];
                ImageUtils.yuv_420_888toNv21(image, nv21);
                InputImage input = InputImage.fromByteArray(nv21, width, height, rotation, InputImage.IMAGE_FORMAT_NV21);
                scanner.process(input).addOnSuccessListener(barcodes -> {
                    if (barcodes.isEmpty()) {
                        listener.onFailure(null);
                    } else {
                        listener.onSuccess(new AnalyzeResult<>(nv21, InputImage.IMAGE_FORMAT_NV21,
                                new FrameMetadata(width, height, rotation), barcodes));
                    }
                }).addOnFailureListener(listener::onFailure);
            }
        };
    }
}
