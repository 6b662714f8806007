package app.qrscan

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import org.slf4j.LoggerFactory

/**
 * Barcode Detector
 */
object BarcodeDetector {
    private val logger = LoggerFactory.getLogger(BarcodeDetector::class.java)
    private var scannerOptions: BarcodeScannerOptions
    private var scanner: BarcodeScanner
    private var inputFormat = Barcode.FORMAT_QR_CODE

    /**
     * The options are built once from inputFormat before first use.
     */
    init {
        scannerOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(inputFormat)
            .build()
        scanner = BarcodeScanning.getClient(scannerOptions)
    }

    /**
     * Detect barcodes on the input image
     *
     * @param inputImage the input image
     * @return detect task
     */
    fun scanImage(inputImage: InputImage, block: (List<@JvmSuppressWildcards Barcode>?) -> Unit): Task<List<Barcode>> {
        // In the failure handler, block receives an empty list before the message is logged.
        return scanner.process(inputImage)
            .addOnSuccessListener(block)
            .addOnFailureListener {
                block.invoke(arrayListOf())
                logger.warn("detect image failed:${it.message}")
            }
    }

    /**
     * Set input barcode formats
     *
     * @param value input barcode formats bits
     */
    fun setBarcodeFormats(value: Int) {
        // The options and the scanner are both replaced; the old scanner is closed first.
        scanner.close()
        scannerOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(value)
            .build()
        scanner = BarcodeScanning.getClient(scannerOptions)
        this.inputFormat = value
    }

    /**
     * Close all running barcode scan gear
     */
    fun close() {
        scanner.close()
    }
}
