/*
 * Moshi parses store apps from JSON, and the apps are passed between components as Parcelables,
 * with AppStoreMeta nested inside each one. Device-side fields are filled in after parsing. They
 * decide isAppUpdateAvailable through a numeric comparison of the version, part by part. For both
 * classes, the Parcel constructor must read in exactly the order that writeToParcel writes.
 */
package com.syveria.android.sdk.model

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * An app of the operator's app store. installedVersion and installedVersionCode are set on the
 * device from the installed app (code -1 when not installed); an update is available when the store
 * version is higher, compared part by part as numbers.
 */
@JsonClass(generateAdapter = true)
class AppStoreModel(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "meta") val meta: AppStoreMeta? = null,
    @Json(name = "updated_at") val updatedAt: Date? = null,
    @Json(name = "app_update_indicator") val appUpdateIndicator: Boolean = false
) : Parcelable {
    @Transient var installedVersion: String? = null
    @Transient var installedVersionCode: Long = -1
    @Transient var appDrawableIcon: Drawable? = null

    /**
     * Both conditions are needed: a code of -1 means the app is not installed, so no update is
     * offered. For example, a store version "1.10" against an installed "1.9" compares 10 with 9
     * and yields true.
     */
    val isAppUpdateAvailable: Boolean
        get() = installedVersionCode >= 0 &&
                compareVersionNames(meta?.version, installedVersion) > 0

    /** "1.10" is above "1.9"; a missing or non-numeric part counts as 0. */
    private fun compareVersionNames(a: String?, b: String?): Int {
        // A null or empty version splits into one empty part, and that part counts as 0.
        val x = a.orEmpty().split(".")
        val y = b.orEmpty().split(".")
        // Missing parts on the shorter side count as 0, so "2.0" against "2" compares 2 with 2 and
        // then 0 with 0, giving 0. The first unequal part decides the result.
        return (0 until maxOf(x.size, y.size)).map {
            (x.getOrNull(it)?.toLongOrNull() ?: 0).compareTo(y.getOrNull(it)?.toLongOrNull() ?: 0)
        }.firstOrNull { it != 0 } ?: 0
    }

    /**
     * updatedAt is preceded by a 1/0 presence flag. takeIf reads the flag, and the time is read
     * only when the flag is 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(AppStoreMeta::class.java.classLoader),
        parcel.takeIf { parcel.readInt() != 0 }?.let { Date(parcel.readLong()) },
        parcel.readInt() != 0
    ) {
        // The two device-side values follow the constructor fields, matching the last two writes
        // of writeToParcel.
        installedVersion = parcel.readString()
        installedVersionCode = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeParcelable(meta, flags)
        // Writes flag 1 followed by the epoch milliseconds, or only flag 0 when updatedAt is null.
        updatedAt?.let { parcel.writeInt(1); parcel.writeLong(it.time) } ?: parcel.writeInt(0)
        parcel.writeInt(if (appUpdateIndicator) 1 else 0)
        parcel.writeString(installedVersion)
        parcel.writeLong(installedVersionCode)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<AppStoreModel> {
        override fun createFromParcel(parcel: Parcel): AppStoreModel { return AppStoreModel(parcel) }
        override fun newArray(size: Int): Array<AppStoreModel?> { return arrayOfNulls(size) }
    }
}

/**
 * Store details of an app; appIdentifier is its package name.
 */
@JsonClass(generateAdapter = true)
class AppStoreMeta(
    @Json(name = "app_identifier") val appIdentifier: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "version") val version: String? = null,
    @Json(name = "file_size") val fileSize: String? = null,
    @Json(name = "app_download_url") val appDownloadUrl: String? = null
) : Parcelable {

    /**
     * All six fields are nullable strings, read in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appIdentifier)
        parcel.writeString(category)
        parcel.writeString(description)
        parcel.writeString(version)
        parcel.writeString(fileSize)
        parcel.writeString(appDownloadUrl)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<AppStoreMeta> {
        override fun createFromParcel(parcel: Parcel): AppStoreMeta { return AppStoreMeta(parcel) }
        override fun newArray(size: Int): Array<AppStoreMeta?> { return arrayOfNulls(size) }
    }
}
