/*
 * Reads and writes StbDeviceMeta as a JSON object with snake_case keys, using one Int adapter for
 * id and one shared nullable String adapter for the other six fields. fromJson matches each key
 * against the options table and stores it in a local variable, building the object only after
 * endObject has run. toJson writes all seven keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StbDeviceMetaJsonAdapter(moshi: Moshi) : JsonAdapter<StbDeviceMeta>() {
    /**
     * A key's position here is the number the when branches in fromJson switch on, so "id" is 0
     * and "region" is 6. Adding or moving a key needs the matching branch changed too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("id",
            "device_type",
            "version", "installation_name", "installation_address", "region_code", "region"))

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, kotlin.collections.emptySet(), "deviceType")

    /**
     * Capacity 35 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 13 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StbDeviceMeta").append(')')
    }

    override fun fromJson(reader: JsonReader): StbDeviceMeta? {
        reader.beginObject()
        var id: Int? = null
        var deviceType: String? = null
        var version: String? = null
        var installationName: String? = null
        var installationAddress: String? = null
        var regionCode: String? = null
        var region: String? = null

        while (reader.hasNext()) {
            // For a key not in options, selectName returns -1 without consuming it, so that branch
            // skips the name before the value. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> deviceType = nullableStringAdapter.fromJson(reader)
                2 -> version = nullableStringAdapter.fromJson(reader)
                3 -> installationName = nullableStringAdapter.fromJson(reader)
                4 -> installationAddress = nullableStringAdapter.fromJson(reader)
                5 -> regionCode = nullableStringAdapter.fromJson(reader)
                6 -> region = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is the only required field, so an object without it fails here. Absent or null string
        // keys stay null.
        return StbDeviceMeta(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                deviceType = deviceType,
                version = version,
                installation_name = installationName,
                installation_address = installationAddress,
                region_code = regionCode,
                region = region)
    }

    override fun toJson(writer: JsonWriter, value_: StbDeviceMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("device_type")
        nullableStringAdapter.toJson(writer, value_.deviceType)

        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)

        writer.name("installation_name")
        nullableStringAdapter.toJson(writer, value_.installation_name)

        writer.name("installation_address")
        nullableStringAdapter.toJson(writer, value_.installation_address)

        writer.name("region_code")
        nullableStringAdapter.toJson(writer, value_.region_code)

        writer.name("region")
        nullableStringAdapter.toJson(writer, value_.region)
        writer.endObject()
    }
}
