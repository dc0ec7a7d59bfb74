package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Per-app configuration read at start, before sign-in.
 */
@JsonClass(generateAdapter = true)
class AppConfiguration(
    @Json(name = "app_key") val key: String? = null,
    @Json(name = "tenant_id") val tenantId: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "locale") val locale: String? = null,
    @Json(name = "meta") val meta: AppMetaConfiguration? = null,
    @Json(name = "identifier") val identifier: String? = null
)
