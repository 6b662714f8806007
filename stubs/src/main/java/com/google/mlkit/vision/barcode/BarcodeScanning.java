package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's entry point. ML Kit's detector is a native model that can't load on this
 * host, so the scanner it hands out decodes with ZXing.
 */
public class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingBarcodeScanner(options.getBarcodeFormats());
    }
}
