/*
 * Parcelable that carries a message, plus an optional list of JSON objects and a position.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses

import android.os.Parcel
import android.os.Parcelable
import app.parcel.BaseParcelable
import org.json.JSONObject

class StringData : BaseParcelable {
    var msg: String?
    var listOfJSONObjects: List<JSONObject>? = null
    var pos: Int = 0
        private set

    constructor(msg: String) : super() {
        this.msg = msg
    }

    constructor(msg: String, cList: List<JSONObject>, pos: Int) : super() {
        this.msg = msg
        this.listOfJSONObjects = cList
        this.pos = pos
    }

    /**
     * Despite the name, this sets only pos and leaves msg unchanged.
     */
    fun setMsg(pos: Int) {
        this.pos = pos
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the base class data and then msg. The list and pos are not written, so a copy made
     * from the parcel has a null list and pos 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(msg)
    }

    /**
     * Rebuilds only msg from the parcel; pos keeps its default of 0.
     */
    protected constructor(`in`: Parcel) : super() {
        msg = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringData> = object : Parcelable.Creator<StringData> {
            override fun createFromParcel(source: Parcel): StringData {
                return StringData(source)
            }

            override fun newArray(size: Int): Array<StringData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
