/*
 * Holds one icon as a resource id, bitmap or vector, with an optional tint and content
 * description, and lets it pass through a Parcel. writeToParcel and the Parcel constructor must
 * handle the six slots in the same order. The id and tint travel as strings, so a null value is
 * written and read back as a null string.
 */
package fiori.icon

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector

data class FioriIcon private constructor(val iconType: IconType, val resId: Int?,
                                         val bitmap: Bitmap?, val imageVector: ImageVector?,
                                         val tint: Color?, val contentDescription: String?
): IconBase(), Parcelable {

    /**
     * Each read mirrors a write: iconType is restored by enum name, and a non-null string is
     * turned back into an Int.
     */
    constructor(parcel: Parcel) : this(
        iconType = IconType.valueOf(parcel.readString()!!),
        resId = parcel.readString()?.toInt(),
        bitmap = parcel.readValue(Bitmap::class.java.classLoader) as Bitmap?,
        imageVector = parcel.readValue(ImageVector::class.java.classLoader) as ImageVector?,
        tint = parcel.readString()?.let { Color(it.toInt()) },
        contentDescription = parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconType.toString())
        parcel.writeString(resId?.toString())
        parcel.writeValue(bitmap)
        // An ImageVector is neither Parcelable nor Serializable, so its slot is written as null.
        parcel.writeValue(null)
        // The tint is stored as its ARGB int in text, so opaque black is written as "-16777216"
        // and rebuilt with Color(Int).
        parcel.writeString(tint?.toArgb()?.toString())
        parcel.writeString(contentDescription)
    }

    companion object CREATOR : Parcelable.Creator<FioriIcon> {
        override fun createFromParcel(parcel: Parcel): FioriIcon {
            return FioriIcon(parcel)
        }

        override fun newArray(size: Int): Array<FioriIcon?> {
            return arrayOfNulls(size)
        }
    }

}
