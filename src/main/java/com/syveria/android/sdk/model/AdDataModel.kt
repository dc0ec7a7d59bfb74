/*
 * Describes one ad as decoded by Moshi from JSON and lets it travel between Android components as
 * a Parcelable. writeToParcel and the CREATOR's createFromParcel form a hand-written pair that
 * must stay in lockstep. Fields are written and read in the same order: strings go in directly,
 * and every other nullable value is preceded by an int flag, 0 for null and 1 for present. Adding,
 * removing or reordering a field means changing both methods the same way, or every later field is
 * read from the wrong position. Nested models serialize themselves through their own writeToParcel
 * and CREATOR.
 */
package com.syveria.android.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdDataModel constructor(
    @Json(name = "media") val media: AdMediaModel,
    @Json(name = "uuid") val uuid: String,
    @Json(name = "primary_text") val primaryText: String?,
    @Json(name = "primary_text_tr") var primaryTetTranslations: LanguageTranslation? = null,
    @Json(name = "callback") val callback: AdCallback? = null,
    @Json(name = "provider") val provider: AdProvider?,
    @Json(name = "description") val description: String?,
    @Json(name = "description_tr") var descriptionTranslations: LanguageTranslation? = null,
    @Json(name = "headline") val headline: String?,
    @Json(name = "headline_tr") var headlineTranslations: LanguageTranslation? = null,
    @Json(name = "web_display_url") val webDisplayUrl: String?,
    @Json(name = "web_url") val webUrl: String?,
    @Json(name = "placement_code") var placementCode: Int? = null,
    @Json(name = "trackerUuid") var trackerUuid: String? = null,
    @Json(name = "geo_postal_codes") var geoPostalCodes: String? = null,
    @Json(name = "languages") var languages: List<String>? = null,
    @Json(name = "ad_overlay") var adOverlay: Boolean? = null,
    @Json(name = "display_time") var adDisplayTime: Int? = null,
    @Json(name = "ad_width_ratio") var adWidthRatio: Float? = null,
    @Json(name = "ad_height_ratio") var adHeightRatio: Float? = null,
    @Json(name = "placements") var placements: List<Int>? = null
) : Parcelable {

    /**
     * isSelected, adPlacementCode and localPriority are not constructor parameters and are not
     * written to the parcel. An instance rebuilt from a Parcel therefore has false, null and 0
     * here.
     */
    var isSelected: Boolean = false
    var adPlacementCode: String? = null


    var localPriority: Int = 0

    /**
     * Display time of the banner, falling back to 10 when no positive time is set.
     */
    val bannerDuration: Int
        get() {
            // Example: a display time of 15 returns 15, while null, 0 or -3 all return 10.
            if (adDisplayTime != null && adDisplayTime!! > 0)
                return adDisplayTime!!

            return 10
        }


    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Media is non-null, so it is written first without a flag; createFromParcel reads it
        // first in the same way.
        media.writeToParcel(out, flags)

        out.writeString(uuid)

        out.writeString(primaryText)

        // The flag comes first, then the translation's own fields. createFromParcel reads the flag
        // and only then calls LanguageTranslation.CREATOR.
        if (primaryTetTranslations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            primaryTetTranslations?.writeToParcel(out, flags)
        }


        if (callback == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            callback.writeToParcel(out, flags)
        }


        if (provider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            provider.writeToParcel(out, flags)
        }


        out.writeString(description)

        if (descriptionTranslations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            descriptionTranslations?.writeToParcel(out, flags)
        }


        out.writeString(headline)

        if (headlineTranslations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            headlineTranslations?.writeToParcel(out, flags)
        }


        out.writeString(webDisplayUrl)

        out.writeString(webUrl)

        // Nullable numbers use the same flag: null writes 0, while 42 writes 1 followed by 42.
        if (placementCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            out.writeInt(placementCode!!)
        }

        out.writeString(trackerUuid)

        out.writeString(geoPostalCodes)

        // writeStringList records null and the size itself, so no separate flag is written here.
        // createStringArrayList is its reading counterpart.
        out.writeStringList(languages)

        if (adOverlay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            // Booleans take two ints: null is 0, true is 1 then 1, and false is 1 then 0.
            out.writeInt(if (adOverlay!!) 1 else 0)
        }

        if (adDisplayTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            out.writeInt(adDisplayTime!!)
        }

        if (adWidthRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            out.writeFloat(adWidthRatio!!)
        }

        if (adHeightRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            out.writeFloat(adHeightRatio!!)
        }

        if (placements == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            // The size follows the flag so the reader knows how many ints to take: [3, 7] writes
            // 1, 2, 3, 7.
            out.writeInt(placements!!.size)

            placements!!.forEach {
                out.writeInt(it)
            }
        }
    }

    /**
     * Named CREATOR so the Android framework finds it as the Parcelable creator. Its reads mirror
     * writeToParcel step by step.
     */
    companion object CREATOR : Parcelable.Creator<AdDataModel> {
        override fun createFromParcel(parcel: Parcel): AdDataModel {


            val ad = AdMediaModel.CREATOR.createFromParcel(parcel)

            // uuid is non-null in the model and is always written from a non-null value, so the
            // assertion holds for parcels produced by writeToParcel.
            val uuid = parcel.readString()!!

            val pt = parcel.readString()

            var primaryTrans: LanguageTranslation? = null
            if (parcel.readInt() != 0) {
                primaryTrans = LanguageTranslation.CREATOR.createFromParcel(parcel)
            }

            var callback: AdCallback? = null
            if (parcel.readInt() != 0) {
                callback = AdCallback.CREATOR.createFromParcel(parcel)
            }

            var provider: AdProvider? = null
            if (parcel.readInt() != 0) {
                provider = AdProvider.CREATOR.createFromParcel(parcel)
            }

            val description = parcel.readString()

            var descriptionTrans: LanguageTranslation? = null
            if (parcel.readInt() != 0) {
                descriptionTrans = LanguageTranslation.CREATOR.createFromParcel(parcel)
            }

            val headline = parcel.readString()

            var headlineTrans: LanguageTranslation? = null
            if (parcel.readInt() != 0) {

                headlineTrans = LanguageTranslation.CREATOR.createFromParcel(parcel)

            }

            val webDisplayUrl = parcel.readString()

            val webUrl = parcel.readString()


            var placementCode: Int? = null
            if (parcel.readInt() != 0) {
                placementCode = parcel.readInt()
            }

            val trackerUuid = parcel.readString()

            val geoPostal = parcel.readString()

            // Returns null when writeStringList was given null, which keeps the null/empty
            // distinction for languages.
            val language = parcel.createStringArrayList()


            var adOverlay: Boolean? = null
            if (parcel.readInt() != 0) {
                adOverlay = parcel.readInt() != 0
            }


            var adDisplayTime: Int? = null
            if (parcel.readInt() != 0) {
                adDisplayTime = parcel.readInt()
            }


            var adWidthRatio: Float? = null
            if (parcel.readInt() != 0) {
                adWidthRatio = parcel.readFloat()
            }

            var adHeightRatio: Float? = null
            if (parcel.readInt() != 0) {
                adHeightRatio = parcel.readFloat()
            }

            var placement: ArrayList<Int>? = null
            if (parcel.readInt() != 0) {
                val pSize = parcel.readInt()
                // A present but empty list has size 0 and yields an empty ArrayList, not null, so
                // the written state is restored exactly.
                placement = ArrayList<Int>(pSize)

                if (pSize > 0) {
                    for (i in 0 until pSize) {
                        placement.add(parcel.readInt())
                    }
                }
            }

            return AdDataModel(ad,
                uuid,
                pt,
                primaryTrans,
                callback,
                provider,
                description,
                descriptionTrans,
                headline,
                headlineTrans,
                webDisplayUrl,
                webUrl,
                placementCode,
                trackerUuid,
                geoPostal,
                language,
                adOverlay,
                adDisplayTime,
                adWidthRatio,
                adHeightRatio,
                placement)
        }

        /**
         * Required by Parcelable.Creator for typed arrays; all entries start as null.
         */
        override fun newArray(size: Int): Array<AdDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
