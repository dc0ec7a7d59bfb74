/*
 * Holds one package record that Moshi reads from JSON and that Android can pass between components
 * as a Parcelable. A Parcel carries no field names, so writeToParcel and Creator.createFromParcel
 * must handle the same fields in the same order. The CREATOR field hands Creator to the platform.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlacartePackage constructor(
    @Json(name = "id")
    var id: Int,

    @Json(name = "package_id")
    var package_id: Int,

    @Json(name = "activated_at")
    var activationDate: String,

    @Json(name = "deactivated_at")
    var deactivationDate: String,

    @Json(name = "is_addon")
    var isAddOn: Boolean,

    @Json(name = "trial")
    var trial: Boolean,

    @Json(name = "name")
    var name: String?,

    @Json(name = "code")
    var code: String?,

    @Json(name = "cost")
    var cost: Double?,

    @Json(name = "cost_float")
    var costFloat: String?,

    @Json(name = "channel_ids")
    var channel_ids: String?
) : Parcelable {
    /**
     * The order of these writes is the layout of the Parcel, and createFromParcel reads the fields
     * back by position in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(package_id)
        parcel.writeString(activationDate)
        parcel.writeString(deactivationDate)
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isAddOn) 1 else 0)
        parcel.writeInt(if (trial) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(code)
        // A marker int comes before cost so that null can be told apart from a number. For
        // example, 4.5 is written as 1 then 4.5, and null is written as just 0.
        if(cost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(cost!!)
        }
        parcel.writeString(costFloat)
        parcel.writeString(channel_ids)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AlacartePackage> {
        override fun createFromParcel(parcel: Parcel): AlacartePackage {
            // The cost marker read here decides whether a double follows. The two date strings are
            // asserted non-null to fit their non-null property types.
            val ap = AlacartePackage(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt()==0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString()
            )

            return ap
        }

        override fun newArray(size: Int): Array<AlacartePackage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field on the class, which is where Android's
         * Parcel machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AlacartePackage> = Creator()
    }
}
