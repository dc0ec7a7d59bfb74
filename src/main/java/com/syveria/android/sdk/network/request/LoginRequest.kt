/*
 * Holds the login payload with nested device details, keyed on the wire by the names in each Json
 * annotation.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only email, username and mobile are mutable with null defaults. Wire keys differ from property
 * names for appPlatform, appVersionCode, appVersion and mobile.
 */
@JsonClass(generateAdapter = true)
data class LoginRequest(
  @Json(name = "x_syveria_id")
  val x_syveria_id: String,
  @Json(name = "app_platform")
  val appPlatform: String,
  @Json(name = "app_version_code")
  val appVersionCode: Int,
  @Json(name = "app_version")
  val appVersion: String,
  @Json(name = "email")
  var email: String? = null,
  @Json(name = "username")
  var username: String? = null,
  @Json(name = "mobile_no")
  var mobile: String? = null,
  @Json(name = "password")
  val password: String,
  @Json(name = "device")
  val device: DeviceRequest
)
