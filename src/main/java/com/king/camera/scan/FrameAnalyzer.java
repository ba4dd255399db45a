/*
 * Adapts CameraX frame analysis to the scanner by handing every frame to CameraScan.analyzeImage.
 */
package com.king.camera.scan;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

/*
    分析代理類別 (ImageAnalysis.Analyzer)
 */
public final class FrameAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * Set once in the constructor and passed, unchanged, with each frame.
     */
    public final CameraScan scanner;

    public FrameAnalyzer(CameraScan scan) {
        this.scanner = scan;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        // The ImageProxy goes to the static method as is.
        CameraScan.analyzeImage(this.scanner, imageProxy);
    }
}
