/*
 * Converts LinkDevice objects to and from JSON using Moshi, mapping keys such as is_active,
 * device_name and eth_mac_address to Kotlin properties. fromJson reads each known member with a
 * long, boolean or nullable string adapter and records the optional members in a bit mask. It then
 * builds the object through the plain or the cached default-argument constructor and sets
 * isSelected afterward, since neither constructor takes it. id and is_active are required: a JSON
 * null for either throws at once, and absence throws after the object ends.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class LinkDeviceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkDevice>() {
    /**
     * The order here gives the selectName index, and for the optional members index n also names
     * bit n of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "platform", "model",
        "device", "device_name", "is_active", "eth_mac_address", "isSelected")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "active")

    @Volatile
    private var constructorRef: Constructor<LinkDevice>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("LinkDevice").append(')')
    }

    override fun fromJson(reader: JsonReader): LinkDevice {
        var id: Long? = null
        var uuid: String? = null
        var platform: String? = null
        var model: String? = null
        var device: String? = null
        var deviceName: String? = null
        var active: Boolean? = null
        var ethMacAddress: String? = null
        var isSelected: Boolean? = null
        // Only the bits of nullable members are cleared. Bits 0 and 6, for id and is_active, stay
        // set because those values are required, and isSelected at index 8 has no bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id throws a JsonDataException that names both the property
                    // and the JSON key.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 1))
                }
                2 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 2))
                }
                3 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 3))
                }
                4 -> {
                    device = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 4))
                }
                5 -> {
                    deviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 5))
                }
                6 -> {
                    active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
                        "is_active", reader)
                }
                7 -> {
                    ethMacAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xffffffff.toInt() xor (1 shl 7))
                }
                8 -> {
                    // A null isSelected is rejected like id and is_active, but a missing one is
                    // allowed.
                    isSelected = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("isSelected", "isSelected", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff41 is every bit set except 1 to 5 and 7, meaning all six optional members were
        // present. id and active are still checked here, and a missing one throws missingProperty.
        val result: LinkDevice = if (mask0 == 0xffffff41.toInt()) {
            LinkDevice(id ?: throw Util.missingProperty("id", "id", reader), uuid,
                platform, model, device, deviceName, active ?: throw
                Util.missingProperty("active", "is_active", reader), ethMacAddress)
        } else {
            // For example, input with only id, is_active and uuid clears just bit 1, giving
            // 0xfffffffd. Platform, model, device, deviceName and ethMacAddress then take their
            // defaults through this constructor.
            val localConstructor: Constructor<LinkDevice> = this.constructorRef ?:
            LinkDevice::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                uuid,
                platform,
                model,
                device,
                deviceName,
                active ?: throw Util.missingProperty("active", "is_active", reader),
                ethMacAddress,
                mask0,
                null
            )
        }
        // Keeps the value set during construction when isSelected was absent from the JSON.
        result.isSelected = isSelected ?: result.isSelected
        return result
    }

    override fun toJson(writer: JsonWriter, value: LinkDevice?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("device")
        nullableStringAdapter.toJson(writer, value.device)
        writer.name("device_name")
        nullableStringAdapter.toJson(writer, value.deviceName)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.active)
        writer.name("eth_mac_address")
        nullableStringAdapter.toJson(writer, value.ethMacAddress)
        // isSelected is written too, so output read back through fromJson keeps it.
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }
}
