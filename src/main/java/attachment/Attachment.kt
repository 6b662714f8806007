/*
 * Holds the URI handle, name, size, extension and id of one file attachment and carries them
 * across a Parcel. writeToParcel writes these fields in the order the Parcel constructor reads
 * them, and CREATOR sends unparceling to that constructor.
 */
package attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import app.parcel.BaseParcelable

class Attachment() : BaseParcelable() {

    var fileHandle: Uri? = null
    /**
     * label is neither written nor read by the parcel code, so it comes back null after a round
     * trip.
     */
    var label: String? = null
    var fileName: String? = null
    var fileSize: String? = null
    var fileExtension: String? = null
    var fileAttachmentId: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue restores the Uri that writeValue stored, and the result is cast to a non-null
        // Uri.
        fileHandle = parcel.readValue(Uri::class.java.classLoader) as Uri
        fileName = parcel.readString()
        fileSize = parcel.readString()
        fileExtension = parcel.readString()
        fileAttachmentId = parcel.readString()
    }

    override fun toString(): String {
        // fileHandle is dereferenced with !!, so it must be set first; a null handle throws here.
        val sb =
                "AttachmentList [fileHandle  = " + fileHandle!!.path +", fileName = " + fileName + ", fileSize = " + fileSize + ", fileExtension = " + fileExtension + ", fileAttachmentId = " + fileAttachmentId + "]"
        return sb

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeValue(fileHandle)
        dest.writeString(fileName)
        dest.writeString(fileSize)
        // Same order as the Parcel constructor reads them
        dest.writeString(fileExtension)
        dest.writeString(fileAttachmentId)
    }



    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(source: Parcel): Attachment {
                return Attachment(source)
            }
            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }

}
