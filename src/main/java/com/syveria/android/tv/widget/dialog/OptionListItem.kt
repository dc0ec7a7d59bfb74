/*
 * Holds one option's id and display name. It is Parcelable so that option lists can travel in
 * fragment arguments, and its id also serves as diffId for ItemModel.
 */
package com.syveria.android.tv.widget.dialog

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.model.ItemModel

class OptionListItem(val id: String, val name: String) : Parcelable, ItemModel {

    override val diffId: String = id

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id and then name; createFromParcel must read them back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionListItem> =
            object : Parcelable.Creator<OptionListItem> {
                override fun createFromParcel(parcel: Parcel): OptionListItem {
                    // If a field is read back as null, the !! makes it throw instead of building
                    // an item.
                    return OptionListItem(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<OptionListItem?> {
                    return arrayOfNulls(size)
                }
            }

        fun create(id: String, name: String) = OptionListItem(id, name)
    }

}
