/*
 * Wraps an ArrayList of strings as a Parcelable. writeStringList writes it, and the Parcel
 * constructor, reached through CREATOR, rebuilds it with createStringArrayList. getStrings and
 * setStrings pass the same list reference in and out, with null allowed.
 */
package attachment

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import app.parcel.BaseParcelable

class StringListWrapper() : BaseParcelable() {
    private var strings: ArrayList<String>? = null

    constructor(parcel: Parcel) : this() {
        // Yields null when a null list was written.
        strings = parcel.createStringArrayList()
    }

    /**
     * Returns the stored list itself, so a caller's changes to it also change what gets parceled.
     */
    fun getStrings(): ArrayList<String>? {
        return this.strings
    }

    fun setStrings(strings: ArrayList<String>?) {
        this.strings = strings
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeStringList(strings)

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StringListWrapper> {
            override fun createFromParcel(source: Parcel): StringListWrapper {
                return StringListWrapper(source)
            }
            override fun newArray(size: Int): Array<StringListWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
