package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * playerType picks the player engine ("vlc", "media_player", anything else ExoPlayer).
 */
@JsonClass(generateAdapter = true)
class AppMetaConfiguration(
    @Json(name = "welcome_message") val welcomeMessage: LanguageTranslation? = null,
    @Json(name = "info") val info: AppInfoConfiguration? = null,
    @Json(name = "whatsapp_qrcode") val whatsappSupportUrl: String? = null,
    @Json(name = "whatsapp_support") val whatsappSupport: LanguageTranslation? = null,
    @Json(name = "locale_currency") val localeCurrency: String? = null,
    @Json(name = "locale_currency_symbol") val localeCurrencySymbol: String? = null,
    @Json(name = "signin_method") val signinMethod: String? = null,
    @Json(name = "secure_player") val playerType: String? = null,
    @Json(name = "player_latency") val playerLatency: String? = null,
    @Json(name = "udp_encryption") val udpEncryption: Boolean? = null,
    @Json(name = "udpxy_encryption") val udpxyEncryption: Boolean? = null
)
