package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of a profile create or update; the same names as the profile itself.
 */
@JsonClass(generateAdapter = true)
data class AccountProfileForm(
    @Json(name = "name") val name: String,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "content_rating") val contentRating: String,
    @Json(name = "parental_lock") val parentalLock: Boolean = false,
    @Json(name = "is_kids") val isKids: Boolean = false
)
