/*
 * Holds one entry of the more-apps list: a link, an image address and a display name. The Gson
 * field names are fixed by the annotations, and the entry can be passed between Android components
 * as a Parcelable.
 */
package com.mireren.sarit.boolboxapp.more

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MoreMods (
    @SerializedName("url")
    val url: String,

    @SerializedName("img")
    val img: String,

    @SerializedName("name")
    val name: String
) : Parcelable {
    /**
     * Reads the three strings in the same order writeToParcel writes them (url, img, name).
     * Changing either order swaps the fields, and a null string throws at the !!.
     */
    companion object CREATOR : Parcelable.Creator<MoreMods> {
        override fun createFromParcel(parcel: Parcel): MoreMods {
            return MoreMods(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MoreMods?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(img)
        dest.writeString(name)
    }
}
