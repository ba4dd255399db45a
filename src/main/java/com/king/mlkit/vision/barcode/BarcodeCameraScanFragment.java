/*
 * Abstract camera-scan fragment that supplies an ML Kit barcode analyzer and a scan layout, and
 * looks up an optional viewfinder view before the base class builds its UI. Subclasses may
 * override the viewfinder id, the layout or the analyzer.
 */
package com.king.mlkit.vision.barcode;

import androidx.annotation.Nullable;

import com.king.camera.scan.BaseCameraScanFragment;
import com.king.view.viewfinderview.ViewfinderView;
import com.king.camera.scan.analyze.Analyzer;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.mlkit.vision.barcode.analyze.BarcodeScanningAnalyzer;

import java.util.List;

/**
 * 条码识别Fragment基类
 *
 */
public abstract class BarcodeCameraScanFragment extends BaseCameraScanFragment<List<Barcode>> {

    /**
     * 扫码取景框
     */
    protected ViewfinderView viewfinderView;

    @Nullable
    @Override
    public Analyzer<List<Barcode>> createAnalyzer(){
        return new BarcodeScanningAnalyzer(0, new int[0]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_barcode_camera_scan;
    }

    /**
     * 获取扫码取景框的id
     *
     * 通过重写此方法，可以定义扫码取景框，不需要可以返回-1或者0
     */
    public int getViewfinderViewId(){
        return R.id.viewfinderView;
    }

    @Override
    public void initUI() {
        int viewfinderViewId = getViewfinderViewId();
        // Treats both -1 and 0 as having no viewfinder, which leaves the field null.
        if(viewfinderViewId != -1 && viewfinderViewId != 0){
            viewfinderView = getRootView().findViewById(viewfinderViewId);
        }
        // Runs after the lookup, so the viewfinder field is already set when the base UI setup
        // runs.
        super.initUI();
    }
}
