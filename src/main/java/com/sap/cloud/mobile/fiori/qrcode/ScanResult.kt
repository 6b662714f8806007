/*
 * Bundles a scan outcome, a single barcode, a barcode list and a bitmap, any of which may be null,
 * into an immutable object created only through its Builder.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.common.Barcode

class ScanResult private constructor(
    val barcode: Barcode?,
    val barcodeList: List<Barcode>?,
    val bitmap: Bitmap?
) {
    class Builder {
        private var barcode: Barcode? = null
        private var barcodeList: List<Barcode>? = null
        private var bitmap: Bitmap? = null

        /**
         * Each call returns a new result from the builder's current values, so one builder can
         * produce several results.
         */
        fun build(): ScanResult = ScanResult(
            barcode = barcode,
            barcodeList = barcodeList,
            bitmap = bitmap
        )

        fun setBarcode(barcode: Barcode?): Builder = this.apply { this.barcode = barcode }

        fun setBarcodeList(barcodeList: List<Barcode>?): Builder = this.apply { this.barcodeList = barcodeList }

        fun setBitmap(bitmap: Bitmap?): Builder = this.apply { this.bitmap = bitmap }
    }
}
