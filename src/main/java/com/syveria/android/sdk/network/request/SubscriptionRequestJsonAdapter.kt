/*
 * Reads and writes SubscriptionRequest as a JSON object. In it, uuid is a required non-null
 * string, and eth_mac_address, channel_id, media_uuid and service_type are optional. fromJson
 * collects the values into locals and builds the object after endObject, failing if uuid is
 * absent. toJson writes all five keys in a fixed order. Two adapters from the same Moshi instance
 * split the required string from the nullable ones.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "eth_mac_address",
            "channel_id", "media_uuid", "service_type")

    /**
     * This adapter is used only for uuid. Non-null is enforced by the explicit checks in fromJson,
     * not by the adapter itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "ethernetAddress")

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(SubscriptionRequest)") }

    override fun fromJson(reader: JsonReader): SubscriptionRequest {
        var uuid: String? = null
        var ethernetAddress: String? = null
        var channelId: String? = null
        var mediaId: String? = null
        var serviceType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for uuid fails here at once, reporting the reader's path, before the
                // rest of the object is read.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                        "uuid", reader)
                1 -> ethernetAddress = nullableStringAdapter.fromJson(reader)
                2 -> channelId = nullableStringAdapter.fromJson(reader)
                3 -> mediaId = nullableStringAdapter.fromJson(reader)
                4 -> serviceType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubscriptionRequest(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            ethernetAddress = ethernetAddress,
            channelId = channelId,
            mediaId = mediaId,
            serviceType = serviceType
        )
    }

    /**
     * Null optional fields are still passed to the writer. Whether they appear as null or are left
     * out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SubscriptionRequest?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)

        writer.name("eth_mac_address")
        nullableStringAdapter.toJson(writer, value.ethernetAddress)

        writer.name("channel_id")
        nullableStringAdapter.toJson(writer, value.channelId)

        writer.name("media_uuid")
        nullableStringAdapter.toJson(writer, value.mediaId)

        writer.name("service_type")
        nullableStringAdapter.toJson(writer, value.serviceType)

        writer.endObject()
    }
}
