package com.sap.cloud.mobile.fiori.qrcode

import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.common.Barcode as a_2

/**
 * Any mix of single barcode, barcode list and bitmap may be null; the builder leaves each unset
 * field null.
 */
class ScanResult private constructor(
    val barcode: a_2?,
    val barcodeList: List<a_2>?,
    val bitmap: Bitmap?
) {
    class Builder {
        private var barcode: a_2? = null
        private var barcodeList: List<a_2>? = null
        private var bitmap: Bitmap? = null

        fun build(): ScanResult = ScanResult(
            barcode = barcode,
            barcodeList = barcodeList,
            bitmap = bitmap
        )

        fun setBarcode(barcode: a_2?): Builder = this.apply { this.barcode = barcode }

        fun setBarcodeList(barcodeList: List<a_2>?): Builder = this.apply { this.barcodeList = barcodeList }

        fun setBitmap(bitmap: Bitmap?): Builder = this.apply { this.bitmap = bitmap }
    }
}
