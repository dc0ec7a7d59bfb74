/*
 * Converts User to and from a JSON object with twelve keys. fromJson reads keys in any order into
 * nullable locals, using each key's index in options to choose a per-type adapter. It then calls
 * the User constructor, where id and name are checked for presence. Nested values such as
 * profiles, stb_device, wallet, devices and messages go to adapters taken from the Moshi instance
 * at construction, so their own rules apply inside this object. toJson writes all twelve keys back
 * in the options order, whatever order the input had.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Index order must match the when branches in fromJson: "id" is 0, "custom_meta" is 9 and
     * "messages" is 11. The JSON names stb_device, wallet, custom_meta and devices differ from the
     * property names they fill.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "username", "mobile_no",
        "email", "profiles", "provider", "stb_device", "wallet", "custom_meta", "devices", "messages")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * One nullable String adapter serves username, mobile_no, email and provider alike. The
     * trailing "username" is passed to Moshi as the field name for this lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "username")

    /**
     * The List and Map types are built with Types.newParameterizedType, so Moshi selects the
     * adapter for the full generic type and not for a raw List or Map.
     */
    private val nullableListOfAccountProfileModelAdapter: JsonAdapter<List<AccountProfileModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AccountProfileModel::class.java),
            emptySet(), "profiles")

    private val nullableStbDeviceAdapter: JsonAdapter<StbDevice?> =
        moshi.adapter(StbDevice::class.java,
            emptySet(), "stbDevice")

    private val nullableUserWalletAdapter: JsonAdapter<UserWallet?> =
        moshi.adapter(UserWallet::class.java,
            emptySet(), "userWallet")
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String,String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java,String::class.java,String::class.java),
            emptySet(), "customMeta")

    private val nullableListOfLinkDeviceAdapter: JsonAdapter<List<LinkDevice>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LinkDevice::class.java),
            emptySet(), "linkedDevices")

    private val nullableListOfCasMessageModelAdapter: JsonAdapter<List<CasMessageModel>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CasMessageModel::class.java),
            emptySet(), "messages")

    /**
     * Capacity 26 is 21 characters for "GeneratedJsonAdapter(", 4 for "User" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')') }

    /**
     * beginObject requires an object token, so a JSON null or an array fails here instead of
     * yielding null.
     */
    override fun fromJson(reader: JsonReader): User? {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var username: String? = null
        var mobileNo: String? = null
        var email: String? = null
        var profiles: List<AccountProfileModel>? = null
        var provider: String? = null
        var stbDevice: StbDevice? = null
        var userWallet: UserWallet? = null
        var customMeta: Map<String,String>? = null
        var linkedDevices: List<LinkDevice>? = null
        var messages: List<CasMessageModel>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id and name reject a JSON null outright. The other ten keys store a JSON
                    // null as null.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("name", "name", reader)
                }
                2 -> username = nullableStringAdapter.fromJson(reader)
                3 -> mobileNo = nullableStringAdapter.fromJson(reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                5 -> profiles = nullableListOfAccountProfileModelAdapter.fromJson(reader)
                6 -> provider = nullableStringAdapter.fromJson(reader)
                7 -> stbDevice = nullableStbDeviceAdapter.fromJson(reader)
                8 -> userWallet = nullableUserWalletAdapter.fromJson(reader)
                9-> customMeta = nullableMapOfStringStringAdapter.fromJson(reader)
                10 -> linkedDevices = nullableListOfLinkDeviceAdapter.fromJson(reader)
                11 -> messages = nullableListOfCasMessageModelAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is consumed name first, then value, which leaves the reader
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so an empty object {} fails on the missing id before
        // name is checked.
        return User(id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader), username = username,
            mobile_no = mobileNo, email = email, profiles = profiles, provider = provider,
            stbDevice = stbDevice, userWallet = userWallet, customMeta = customMeta, linkedDevices = linkedDevices,
            messages = messages)
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        // Null properties go out through the nullable adapters as JSON null, which the writer may
        // drop depending on its serializeNulls setting.
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)

        writer.name("mobile_no")
        nullableStringAdapter.toJson(writer, value_.mobile_no)

        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)

        writer.name("profiles")
        nullableListOfAccountProfileModelAdapter.toJson(writer, value_.profiles)

        writer.name("provider")
        nullableStringAdapter.toJson(writer, value_.provider)

        writer.name("stb_device")
        nullableStbDeviceAdapter.toJson(writer, value_.stbDevice)

        writer.name("wallet")
        nullableUserWalletAdapter.toJson(writer, value_.userWallet)

        writer.name("custom_meta")
        nullableMapOfStringStringAdapter.toJson(writer, value_.customMeta)

        writer.name("devices")
        nullableListOfLinkDeviceAdapter.toJson(writer,value_.linkedDevices)

        writer.name("messages")
        nullableListOfCasMessageModelAdapter.toJson(writer,value_.messages)

        writer.endObject()
    }
}
