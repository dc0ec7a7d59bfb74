/*
 * Converts SignUpDataRequest to and from JSON, where five keys are required and otp_code_token,
 * meta and subscriber are optional. While reading, fromJson clears one bit of an int mask for each
 * optional key it sees. After the object closes, it calls the primary constructor when all three
 * optional keys were present. Otherwise it calls the synthetic defaults constructor with the mask,
 * so Kotlin fills in defaults for the missing ones. That constructor is found by reflection the
 * first time it is needed, then cached in constructorRef for later calls.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SignUpDataRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpDataRequest>() {
    // Synthetic defaults constructor, looked up once and cached.
    @Volatile
    private var constructorRef: Constructor<SignUpDataRequest>? = null

    /**
     * Indexes 5 to 7 here line up with bits 5 to 7 of mask in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "password", "password_confirmation", "scope", "device", "otp_code_token", "meta", "subscriber")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val deviceRequestAdapter: JsonAdapter<DeviceRequest> = moshi.adapter(DeviceRequest::class.java, emptySet(), "device")
    /**
     * Its results are stored without a null check, unlike those of stringAdapter, so a JSON null
     * leaves the field null.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "otpCodeToken")
    private val nullableSignupMetaAdapter: JsonAdapter<SignupMeta> = moshi.adapter(SignupMeta::class.java, emptySet(), "meta")
    private val nullableSignupSubscriberAdapter: JsonAdapter<SignupSubscriber> = moshi.adapter(SignupSubscriber::class.java, emptySet(), "subscriber")

    /**
     * Capacity 39 is the exact output length: 21 characters for the prefix, 17 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SignUpDataRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SignUpDataRequest {
        var name: String? = null
        var password: String? = null
        var passwordConfirmation: String? = null
        var scope: String? = null
        var device: DeviceRequest? = null
        var otpCodeToken: String? = null
        var meta: SignupMeta? = null
        var subscriber: SignupSubscriber? = null
        // mask starts with every bit set (-1). Reading otp_code_token, meta or subscriber clears
        // bit 5, 6 or 7 respectively.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 ->
                    password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                2 ->
                    passwordConfirmation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passwordConfirmation", "password_confirmation", reader)
                3 ->
                    scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                4 ->
                    device = deviceRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                5 -> {
                    otpCodeToken = nullableStringAdapter.fromJson(reader)
                    // 0xffffffdf has only bit 5 (value 32) clear, so this marks otpCodeToken as
                    // supplied. An explicit JSON null also clears the bit, which gives null rather
                    // than the default.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    meta = nullableSignupMetaAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    subscriber = nullableSignupSubscriberAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff1f is -1 with bits 5, 6 and 7 cleared, which happens only when all three
        // optional keys were read. If any is missing, its bit stays set and the defaults path
        // runs.
        if (mask == 0xffffff1f.toInt()) {
            return SignUpDataRequest(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                passwordConfirmation = passwordConfirmation ?: throw Util.missingProperty("passwordConfirmation", "password_confirmation", reader),
                scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
                device = device ?: throw Util.missingProperty("device", "device", reader),
                otpCodeToken = otpCodeToken,
                meta = meta,
                subscriber = subscriber
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: the eight
            // properties, then the int mask, then the marker type. The lookup runs only while
            // constructorRef is still null.
            val localConstructor: Constructor<SignUpDataRequest> = this.constructorRef
                    ?: SignUpDataRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    DeviceRequest::class.java,
                    String::class.java,
                    SignupMeta::class.java,
                    SignupSubscriber::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are still checked here, so a missing name throws before the instance
            // is created. mask tells the constructor which of the last three arguments to replace
            // with defaults.
            return localConstructor.newInstance(
                    name ?: throw Util.missingProperty("name", "name", reader),
                    password ?: throw Util.missingProperty("password", "password", reader),
                    passwordConfirmation ?: throw Util.missingProperty("passwordConfirmation", "password_confirmation", reader),
                    scope ?: throw Util.missingProperty("scope", "scope", reader),
                    device ?: throw Util.missingProperty("device", "device", reader),
                    otpCodeToken,
                    meta,
                    subscriber,
                    mask,
                    /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SignUpDataRequest?) {
        // Null is rejected rather than written, so callers that may pass null need the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("password_confirmation")
        stringAdapter.toJson(writer, value_.passwordConfirmation)
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("device")
        deviceRequestAdapter.toJson(writer, value_.device)
        // The optional keys are written on every call, so the key appears even when its value is
        // null.
        writer.name("otp_code_token")
        nullableStringAdapter.toJson(writer, value_.otpCodeToken)
        writer.name("meta")
        nullableSignupMetaAdapter.toJson(writer, value_.meta)
        writer.name("subscriber")
        nullableSignupSubscriberAdapter.toJson(writer, value_.subscriber)
        writer.endObject()
    }
}
