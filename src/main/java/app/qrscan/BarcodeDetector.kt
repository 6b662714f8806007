package app.qrscan

/**
 * Barcode Detector
 */
object BarcodeDetector {
    private val logger = fr.b_2.i(BarcodeDetector::class.java)
    private var scannerOptions: rd.b_2
    private var scanner: rd.a_2
    private var inputFormat = 256

    /**
     * The options are built once from inputFormat before first use.
     */
    init {
        scannerOptions = rd.b_2.a_2()
            .b(inputFormat)
            .a()
        scanner = rd.c_2.a(scannerOptions)
    }

    /**
     * Detect barcodes on the input image
     *
     * @param inputImage the input image
     * @return detect task
     */
    fun detectBarcodes(inputImage: wd.a_2, block: (List<td.a_2>?) -> Unit): la.l_2<List<td.a_2>> {
        // In the handler passed to f, block receives an empty list before the message is logged.
        return scanner.f0(inputImage)
            .i(block)
            .f {
                block.invoke(arrayListOf())
                logger.a("detect image failed:${it.message}")
            }
    }

    /**
     * Set input barcode formats
     *
     * @param value input barcode formats bits
     */
    fun setBarcodeFormats2(value: Int) {
        // The options and the scanner are both replaced, and close() affects only the newest
        // scanner.
        scannerOptions = rd.b_2.a_2()
            .b(value)
            .a()
        scanner = rd.c_2.a(scannerOptions)
        this.inputFormat = value
    }

    /**
     * Close all running barcode scan gear
     */
    fun close() {
        scanner.close()
    }
}
