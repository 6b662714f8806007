/*
 * Holds serializable scanner settings made through Builder; only auto focus and barcode format
 * have setters, so scan interval, multi mode, image mode and preview resolution keep the builder's
 * starting values.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.util.Size
import java.io.Serializable

class ScannerOptions private constructor(
    val autoFocus: Boolean,
    val barcodeFormat: Int,
    val scanInterval: Long,
    val supportMultiMode: Boolean,
    val supportImageMode: Boolean,
    val previewResolution: Size?
) : Serializable {
    /**
     * Starts with auto focus on, barcode format 0, scan interval 16, multi and image mode off and
     * no preview resolution; build copies the current values into a new options object on each
     * call.
     */
    class Builder {
        private var autoFocus = true
        private var barcodeFormat = 0
        private var scanInterval = 16L
        private var supportMultiMode = false
        private var supportImageMode = false
        private var previewResolution: Size? = null

        fun build(): ScannerOptions = ScannerOptions(
            autoFocus = autoFocus,
            barcodeFormat = barcodeFormat,
            scanInterval = scanInterval,
            supportMultiMode = supportMultiMode,
            supportImageMode = supportImageMode,
            previewResolution = previewResolution
        )

        /**
         * Sets whether barcode scanner auto focus or not. Default is true.
         */
        fun setAutoFocus(isAutoFocus: Boolean): Builder = this.apply { autoFocus = isAutoFocus }

        /**
         * Sets the barcode format.
         */
        fun setBarcodeFormat(barcodeFormat: Int): Builder = this.apply { this.barcodeFormat = barcodeFormat }
    }

    companion object
}
