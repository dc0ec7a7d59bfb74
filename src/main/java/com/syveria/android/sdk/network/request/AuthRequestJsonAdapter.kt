/*
 * Maps AuthRequest to a JSON object with six required properties: signature, x_syveria_id,
 * app_platform, app_version_code, app_version and a nested device object. fromJson fills one local
 * per key and skips unknown keys. Only after endObject does it build the request, throwing if any
 * key was absent. toJson writes all six keys in that same order and hands device to the
 * DeviceRequest adapter from the same Moshi instance.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthRequest>() {
    private val options = JsonReader.Options.of("signature", "x_syveria_id", "app_platform", "app_version_code", "app_version", "device")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "signature")
    /**
     * The primitive int type is requested, so values must be integers that fit an Int. A JSON null
     * or a value such as 1.5 makes this adapter throw a JsonDataException.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "appVersionCode")
    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> = moshi.adapter(DeviceRequest::class.java, emptySet(), "device")

    override fun fromJson(reader: JsonReader): AuthRequest {
        var signature: String? = null
        var xSyveriaId: String? = null
        var appPlatform: String? = null
        var appVersionCode: Int? = null
        var appVersion: String? = null
        var device: DeviceRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each index matches the key's position in options. A JSON null for any of the six
            // keys throws, and the error names both the Kotlin property and the JSON key.
            when (reader.selectName(options)) {
                0 -> signature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
                1 -> xSyveriaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x_syveria_id", "x_syveria_id", reader)
                2 -> appPlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPlatform", "app_platform", reader)
                3 -> appVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersionCode", "app_version_code", reader)
                4 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                5 -> device = deviceRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Arguments are checked left to right, so if both signature and device are missing, the
        // exception names signature.
        return AuthRequest(
            signature ?: throw Util.missingProperty("signature", "signature", reader),
            xSyveriaId ?: throw Util.missingProperty("x_syveria_id", "x_syveria_id", reader),
            appPlatform ?: throw Util.missingProperty("appPlatform", "app_platform", reader),
            appVersionCode ?: throw Util.missingProperty("appVersionCode", "app_version_code", reader),
            appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
            device ?: throw Util.missingProperty("device", "device", reader)
        )
    }

    /**
     * Passing null throws NullPointerException. To allow null, wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AuthRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("signature"); stringAdapter.toJson(writer, value.signature)
        writer.name("x_syveria_id"); stringAdapter.toJson(writer, value.x_syveria_id)
        writer.name("app_platform"); stringAdapter.toJson(writer, value.appPlatform)
        writer.name("app_version_code"); intAdapter.toJson(writer, value.appVersionCode)
        writer.name("app_version"); stringAdapter.toJson(writer, value.appVersion)
        writer.name("device"); deviceRequestAdapter.toJson(writer, value.device)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthRequest)"
}
