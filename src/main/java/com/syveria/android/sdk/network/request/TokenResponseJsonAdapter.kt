/*
 * Maps TokenResponse to and from JSON with the optional string keys message, mobile and token.
 * While reading, a bit mask records which of message and mobile were present. If both appeared,
 * the plain constructor builds the object. Otherwise a reflective call to Kotlin's defaults
 * constructor lets each missing one keep its declared default.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TokenResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("message", "mobile", "token")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * Holds the defaults constructor after its first lookup, so later reads reuse it without
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<TokenResponse>? = null

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(TokenResponse)") }

    override fun fromJson(reader: JsonReader): TokenResponse {
        // The mask starts with every bit set. Bit 0 is cleared for message and bit 1 for mobile;
        // token has no bit.
        var mask0 = -1
        var message: String? = null
        var mobile: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    mobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> token = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing both keys clears the two low bits, giving 0xfffffffc. Example: if only message is
        // present, the mask is 0xfffffffe, which does not match, so the else branch runs with bit
        // 1 still set and mobile takes its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            TokenResponse(
                message = message,
                mobile = mobile,
                token = token
            )
        } else {
            val localConstructor = this.constructorRef ?: TokenResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                message,
                mobile,
                token,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TokenResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("mobile")
        nullableStringAdapter.toJson(writer, value.mobile)

        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)

        writer.endObject()
    }
}
