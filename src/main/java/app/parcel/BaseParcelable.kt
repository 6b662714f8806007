/*
 * Parcelable base with no special contents that writes nothing.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

abstract class BaseParcelable : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
