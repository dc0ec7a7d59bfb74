/*
 * Converts between the JSON object for OmsConfiguration and a Kotlin instance using Moshi.
 * fromJson walks the object key by key. Each recognized name, found by its index in options, goes
 * to a per-type delegate adapter, and a bitmask records which optional keys appeared. After the
 * object closes, fromJson checks the two required values. It then calls the primary constructor
 * when every optional key was seen, or otherwise a cached reflective defaults constructor that
 * receives the bitmask. toJson writes the same nine keys in a fixed order through the same
 * delegates.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are fetched from the supplied Moshi once, at construction, and reused for
 * every read and write.
 */
class OmsConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OmsConfiguration>() {

    @Volatile
    private var constructorRef: Constructor<OmsConfiguration>? = null

    /**
     * The index of each name here is the number selectName returns. The order must therefore match
     * the when branches in fromJson and the local each branch fills. Key "men" fills payments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "app_home_channel_no",
        "currency",
        "content_ratings",
        "vod_oms",
        "catchup_oms",
        "watermark",
        "ads_oms",
        "mqtt_connection",
        "men"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appHomeChannelNumber")

    /**
     * Non-nullable delegate: a null result is turned into an error in fromJson instead of being
     * stored.
     */
    private val currencyModelAdapter: JsonAdapter<CurrencyModel> =
        moshi.adapter(CurrencyModel::class.java, emptySet(), "currency")

    private val listOfContentRatingAdapter: JsonAdapter<List<ContentRating>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ContentRating::class.java),
            emptySet(),
            "contentRatings"
        )

    private val nullableVodOmsModelAdapter: JsonAdapter<VodOmsModel?> =
        moshi.adapter(VodOmsModel::class.java, emptySet(), "vodOms")

    private val nullableCatchupOmsAdapter: JsonAdapter<CatchupOms?> =
        moshi.adapter(CatchupOms::class.java, emptySet(), "catchupOms")

    private val nullableWatermarkSettingsAdapter: JsonAdapter<WatermarkSettings?> =
        moshi.adapter(WatermarkSettings::class.java, emptySet(), "watermarkSettings")

    private val nullableAdsOmsModelAdapter: JsonAdapter<AdsOmsModel?> =
        moshi.adapter(AdsOmsModel::class.java, emptySet(), "adsOms")

    private val nullableMqttConnectionModelAdapter: JsonAdapter<MqttConnectionModel?> =
        moshi.adapter(MqttConnectionModel::class.java, emptySet(), "mqttConfiguration")

    private val nullableListOfCasPaymentModelAdapter: JsonAdapter<List<CasPaymentModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CasPaymentModel::class.java),
            emptySet(),
            "payments"
        )

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(OmsConfiguration)")
    }

    override fun fromJson(reader: JsonReader): OmsConfiguration {

        reader.beginObject()

        // Bits are cleared for optional properties that were present in the JSON
        var mask0 = -1
        // Every local starts null, so after the loop null means either an absent key or an
        // explicit JSON null. For the optional properties, mask0 tells the two apart.
        var appHomeChannelNumber: String? = null
        var currency: CurrencyModel? = null
        var contentRatings: List<ContentRating>? = null
        var vodOms: VodOmsModel? = null
        var catchupOms: CatchupOms? = null
        var watermarkSettings: WatermarkSettings? = null
        var adsOms: AdsOmsModel? = null
        var mqttConfiguration: MqttConnectionModel? = null
        var payments: List<CasPaymentModel>? = null

        while (reader.hasNext()) {

            // selectName returns -1 for a name not in options without consuming it, which is why
            // that branch skips the name before skipping its value.
            when (reader.selectName(options)) {

                0 -> {
                    appHomeChannelNumber = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so the null is passed
                    // to the constructor instead of the property's default.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    // A JSON null for currency fails at once. An absent currency key is only
                    // caught after endObject, through missingProperty.
                    currency = currencyModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currency", "currency", reader)
                }

                2 -> {
                    contentRatings = listOfContentRatingAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentRatings", "content_ratings", reader)
                }

                3 -> {
                    vodOms = nullableVodOmsModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    catchupOms = nullableCatchupOmsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    watermarkSettings = nullableWatermarkSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    adsOms = nullableAdsOmsModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    mqttConfiguration =
                        nullableMqttConnectionModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    // A repeated key overwrites the earlier value, and clearing an already-cleared
                    // bit changes nothing.
                    payments = nullableListOfCasPaymentModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // All optional properties present: use the primary constructor
        if (mask0 == -506) {
            // mask0 equals -506 only when bits 0 and 3 through 8 are all cleared: -1 with 0x1F9
            // (505) removed gives -506. Bits 1 and 2 belong to the required currency and
            // contentRatings and are never cleared.
            return OmsConfiguration(
                appHomeChannelNumber = appHomeChannelNumber,
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
                contentRatings = contentRatings
                    ?: throw Util.missingProperty("contentRatings", "content_ratings", reader),
                vodOms = vodOms,
                catchupOms = catchupOms,
                watermarkSettings = watermarkSettings,
                adsOms = adsOms,
                mqttConfiguration = mqttConfiguration,
                payments = payments
            )
        }

        // Otherwise use the synthetic defaults constructor so missing properties keep their defaults
        val localConstructor: Constructor<OmsConfiguration> = this.constructorRef
            ?: OmsConfiguration::class.java.getDeclaredConstructor(
                String::class.java,
                CurrencyModel::class.java,
                List::class.java,
                VodOmsModel::class.java,
                CatchupOms::class.java,
                WatermarkSettings::class.java,
                AdsOmsModel::class.java,
                MqttConnectionModel::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The mask is passed as the Int parameter, where each bit still set marks a parameter to
        // fill from its declared default. For example, a payload without "watermark" leaves 0x20
        // set. The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot. Required values are
        // checked again because this path skips the primary call.
        return localConstructor.newInstance(
            appHomeChannelNumber,
            currency ?: throw Util.missingProperty("currency", "currency", reader),
            contentRatings
                ?: throw Util.missingProperty("contentRatings", "content_ratings", reader),
            vodOms,
            catchupOms,
            watermarkSettings,
            adsOms,
            mqttConfiguration,
            payments,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OmsConfiguration?) {

        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        with(writer) {

            // Names match the ones fromJson selects. Whether null fields are emitted depends on
            // the writer's serializeNulls setting.
            name("app_home_channel_no")
            nullableStringAdapter.toJson(writer, value.appHomeChannelNumber)

            name("currency")
            currencyModelAdapter.toJson(writer, value.currency)

            name("content_ratings")
            listOfContentRatingAdapter.toJson(writer, value.contentRatings)

            name("vod_oms")
            nullableVodOmsModelAdapter.toJson(writer, value.vodOms)

            name("catchup_oms")
            nullableCatchupOmsAdapter.toJson(writer, value.catchupOms)

            name("watermark")
            nullableWatermarkSettingsAdapter.toJson(writer, value.watermarkSettings)

            name("ads_oms")
            nullableAdsOmsModelAdapter.toJson(writer, value.adsOms)

            name("mqtt_connection")
            nullableMqttConnectionModelAdapter.toJson(writer, value.mqttConfiguration)

            name("men")
            nullableListOfCasPaymentModelAdapter.toJson(writer, value.payments)
        }

        writer.endObject()
    }
}
