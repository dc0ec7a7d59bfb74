/*
 * Converts AuthMobileRequest to and from a JSON object with the keys country_iso,
 * country_phone_code and mobile, using Moshi's String adapter. Reading stores each recognised key
 * in a local, skips the rest and builds the request once the object closes; writing emits the
 * three keys in a fixed order. Only mobile is required, so {"mobile":"555"} yields
 * AuthMobileRequest(null, null, "555").
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthMobileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthMobileRequest>() {
    /**
     * selectName returns the position of the matched name in this list, so country_iso is 0 and
     * mobile is 2 in the when below.
     */
    private val options = JsonReader.Options.of("country_iso", "country_phone_code", "mobile")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "countryIso")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mobile")

    override fun fromJson(reader: JsonReader): AuthMobileRequest {
        var countryIso: String? = null
        var countryPhoneCode: String? = null
        var mobile: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> countryIso = nullableStringAdapter.fromJson(reader)
                1 -> countryPhoneCode = nullableStringAdapter.fromJson(reader)
                // Unlike the two country fields, a JSON null here throws instead of being stored.
                // A repeated key overwrites the earlier value.
                2 -> mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile", "mobile", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A missing mobile is caught only here, after the whole object has been consumed.
        return AuthMobileRequest(countryIso, countryPhoneCode, mobile ?: throw Util.missingProperty("mobile", "mobile", reader))
    }

    override fun toJson(writer: JsonWriter, value: AuthMobileRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("country_iso"); nullableStringAdapter.toJson(writer, value.countryIso)
        writer.name("country_phone_code"); nullableStringAdapter.toJson(writer, value.countryPhoneCode)
        writer.name("mobile"); stringAdapter.toJson(writer, value.mobile)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthMobileRequest)"
}
