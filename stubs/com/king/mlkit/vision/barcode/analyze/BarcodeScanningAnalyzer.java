package com.king.mlkit.vision.barcode.analyze;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.FrameMetadata;
import com.king.camera.scan.analyze.Analyzer;
import com.king.camera.scan.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the barcode analyzer of com.king.mlkit.vision.barcode (not served): reads the codes
 * of each camera frame with the ML Kit barcode scanner and keeps those of the given formats; 0
 * among the formats keeps every format.
 */
public class BarcodeScanningAnalyzer implements Analyzer<List<Barcode>> {

    private final BarcodeScanner mScanner = BarcodeScanning.getClient();
    private final int[] mFormats;

    public BarcodeScanningAnalyzer(int barcodeFormat, int... barcodeFormats) {
        mFormats = new int[barcodeFormats.length + 1];
        mFormats[0] = barcodeFormat;
        System.arraycopy(barcodeFormats, 0, mFormats, 1, barcodeFormats.length);
    }

    @Override
    public void analyze(@NonNull ImageProxy image, @NonNull OnAnalyzeListener<List<Barcode>> listener) {
        int width = image.getWidth();
        int height = image.getHeight();
        int rotation = image.getImageInfo().getRotationDegrees();
        byte[] nv21 = new byte[width * height * 3 / 2];
        ImageUtils.yuv_420_888toNv21(image, nv21);
        InputImage input = InputImage.fromByteArray(nv21, width, height, rotation, InputImage.IMAGE_FORMAT_NV21);
        mScanner.process(input).addOnSuccessListener(barcodes -> {
            List<Barcode> kept = new ArrayList<>();
            for (Barcode barcode : barcodes) {
                if (accepts(barcode.getFormat())) {
                    kept.add(barcode);
                }
            }
            if (kept.isEmpty()) {
                listener.onFailure(null);
            } else {
                listener.onSuccess(new AnalyzeResult<>(nv21, InputImage.IMAGE_FORMAT_NV21,
                        new FrameMetadata(width, height, rotation), kept));
            }
        }).addOnFailureListener(listener::onFailure);
    }

    private boolean accepts(int format) {
        for (int f : mFormats) {
            if (f == 0 || (f & format) != 0) {
                return true;
            }
        }
        return false;
    }
}
