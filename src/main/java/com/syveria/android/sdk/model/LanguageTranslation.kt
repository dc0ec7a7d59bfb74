/*
 * Holds a name in four languages, supports Moshi JSON and Android Parcelable, and picks the entry
 * that matches the cached locale code.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.syveria.android.sdk.SharedManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageTranslation(
    @Json(name = "en") var en: String? = null,
    @Json(name = "bn") var bn: String? = null,
    @Json(name = "pt") var pt: String? = null,
    @Json(name = "hi") var hi: String? = null
) : Parcelable {
    /**
     * Null when no locale code is cached, when the code is not en, hi, bn or pt, or when that
     * language's entry is null. For a cached code of bn, it returns bn.
     */
    val localizedName: String?
        get() {
            return SharedManager.cache.localeCode?.let { localeCode ->
                toMap()[localeCode]
            }
        }

    fun toMap(): Map<String, String?> {
        return mutableMapOf<String, String?>().apply {
            this["en"] = en
            this["hi"] = hi
            this["bn"] = bn
            this["pt"] = pt
        }
    }

    override fun describeContents() = 0

    /**
     * Writes en, bn, pt and hi in that order. createFromParcel must read them back in the same
     * order, or the values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(en)
        writeString(bn)
        writeString(pt)
        writeString(hi)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LanguageTranslation> {
            override fun createFromParcel(parcel: Parcel) =
                LanguageTranslation(
                    en = parcel.readString(),
                    bn = parcel.readString(),
                    pt = parcel.readString(),
                    hi = parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<LanguageTranslation?>(size)
        }
    }
}
