package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Stand-in for ML Kit's BarcodeScanner (see BarcodeScanning): reads the codes in an image.
 */
public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);

    void close();
}
