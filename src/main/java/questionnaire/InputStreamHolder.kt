/*
 * Keeps one nullable InputStream, which starts as null; setStream replaces it and getStream
 * returns it, and nothing here opens or closes it.
 */
package questionnaire

import java.io.InputStream

class InputStreamHolder {
    private var stream : InputStream? = null

    fun setStream(input: InputStream?) {
        stream = input
    }

    fun getStream(): InputStream? {
        return stream
    }
}
