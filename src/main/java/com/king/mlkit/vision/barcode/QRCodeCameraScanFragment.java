/*
 * Same barcode scan fragment, but its analyzer gets 256 as the first argument instead of the
 * parent's 0; the layout and viewfinder lookup are inherited unchanged.
 */
package com.king.mlkit.vision.barcode;

import androidx.annotation.Nullable;

import com.king.camera.scan.analyze.Analyzer;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.mlkit.vision.barcode.analyze.BarcodeScanningAnalyzer;

import java.util.List;

/**
 * 二维码/条形码识别Fragment基类
 *
 */
public abstract class QRCodeCameraScanFragment extends BarcodeCameraScanFragment {

    @Nullable
    @Override
    public Analyzer<List<Barcode>> createAnalyzer() {
        return new BarcodeScanningAnalyzer(256, new int[0]);
    }

}
