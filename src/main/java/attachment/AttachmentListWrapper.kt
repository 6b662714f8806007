/*
 * Wraps a list of Attachment objects so the whole list travels as one Parcelable. setAttachList
 * supplies the list, writeToParcel writes it with writeList, and the Parcel constructor reads it
 * back into a fresh ArrayList.
 */
package attachment

import android.os.Parcel
import android.os.Parcelable

import app.parcel.BaseParcelable

class AttachmentListWrapper() : BaseParcelable() {
    private var attachList: List<Attachment>? = null

    constructor(parcel: Parcel) : this() {
        val list = ArrayList<Attachment>()
        // Attachment's class loader lets readList locate Attachment.CREATOR for each element.
        parcel.readList(list, Attachment::class.java.classLoader)
        attachList = list
    }

    fun setAttachList(attachList: List<Attachment>?) {
        this.attachList = attachList
    }

    override fun toString(): String {
        // attachList must be set first, since a null list throws through !!.
        return "AttachmentListWrapper [attachList  = " + attachList!!.size + "]"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(attachList)

    }



    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachmentListWrapper> {
            override fun createFromParcel(source: Parcel): AttachmentListWrapper {
                return AttachmentListWrapper(source)
            }
            override fun newArray(size: Int): Array<AttachmentListWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }

}
