package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * currency and contentRatings have no defaults, so the generated adapter requires both keys. Every
 * other field defaults to null, and payments is read from the key "men".
 */
@JsonClass(generateAdapter = true)
class OmsConfiguration (
        @Json(name = "app_home_channel_no")
        var appHomeChannelNumber: String? = null,

        @Json(name = "currency")
        val currency: CurrencyModel,

        @Json(name = "content_ratings")
        val contentRatings : List<ContentRating>,

        @Json(name = "vod_oms")
        var vodOms: VodOmsModel? = null,

        @Json(name = "catchup_oms")
        var catchupOms: CatchupOms? = null,

        @Json(name = "watermark")
        var watermarkSettings: WatermarkSettings? = null,

        @Json(name = "ads_oms")
        var adsOms: AdsOmsModel? = null,

        @Json(name = "mqtt_connection")
        var mqttConfiguration: MqttConnectionModel? = null,

        @Json(name = "men")
        var payments: List<CasPaymentModel>? = null
) {
    /**
     * Content languages the operator offers. The configuration the adapter reads carries none, so
     * this stays null and the content-language dialog uses the bundled list.
     */
    var locale: OmsLocale? = null
}
