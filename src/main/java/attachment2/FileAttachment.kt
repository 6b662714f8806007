/*
 * Holds a file together with its MIME type and an identifier; the setters are private, so values
 * come only from the constructor.
 */
package attachment2

import java.io.File

class FileAttachment {
    var file: File? = null
        private set
    var mimeType: String? = null
        private set
    var uid: String? = null
        private set

    constructor(fName: File, fileMimeType: String, uid: String) {
        file = fName
        mimeType = fileMimeType
        this.uid = uid
    }

    // Leaves every property unset.
    constructor()
}
