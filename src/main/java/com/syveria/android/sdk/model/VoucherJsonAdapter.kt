/*
 * Reads and writes Voucher as a JSON object with ten optional keys, including a nested VoucherData
 * under data. fromJson parses each key into a local and sets a matching flag. It then creates a
 * Voucher with its no-argument constructor and assigns only the properties whose keys appeared, so
 * absent keys keep the class's own defaults while explicit nulls overwrite them. Unknown keys are
 * skipped. toJson writes the keys in the same order as options.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VoucherJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Voucher>() {
    /**
     * Each key's index in this list is its branch number in fromJson; data, at index 9, feeds
     * voucherData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code",
        "created_at", "id", "is_active", "max_redeems", "name", "type", "valid_from",
        "valid_to", "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * This uses the boxed Integer type so that a JSON null reads as null, and the one adapter
     * serves both id and maxRedeems.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isActive")

    /**
     * Parsing of the nested data object is handed to whatever adapter Moshi supplies for
     * VoucherData.
     */
    private val nullableVoucherDataAdapter: JsonAdapter<VoucherData?> =
        moshi.adapter(VoucherData::class.java, emptySet(), "voucherData")

    public override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Voucher").append(')') }

    public override fun fromJson(reader: JsonReader): Voucher {
        var code: String? = null
        var createdAt: String? = null
        var id: Int? = null
        var isActive: Boolean? = null
        var maxRedeems: Int? = null
        var name: String? = null
        var type: String? = null
        var validFrom: String? = null
        var validTo: String? = null
        var voucherData: VoucherData? = null
        // These flags record whether a key appeared at all, because a null local cannot tell an
        // absent key from one whose value was JSON null.
        var codeSet = false
        var createdAtSet = false
        var idSet = false
        var isActiveSet = false
        var maxRedeemsSet = false
        var nameSet = false
        var typeSet = false
        var validFromSet = false
        var validToSet = false
        var voucherDataSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    codeSet = true
                }
                1 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    createdAtSet = true
                }
                2 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    idSet = true
                }
                3 -> {
                    isActive = nullableBooleanAdapter.fromJson(reader)
                    isActiveSet = true
                }
                4 -> {
                    maxRedeems = nullableIntAdapter.fromJson(reader)
                    maxRedeemsSet = true
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                7 -> {
                    validFrom = nullableStringAdapter.fromJson(reader)
                    validFromSet = true
                }
                8 -> {
                    validTo = nullableStringAdapter.fromJson(reader)
                    validToSet = true
                }
                9 -> {
                    // A JSON null for data gives a null voucherData but still sets the flag, so it
                    // replaces any default.
                    voucherData = nullableVoucherDataAdapter.fromJson(reader)
                    voucherDataSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName must come before
                    // skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are assigned after construction, so Voucher must keep a no-argument
        // constructor and mutable properties.
        val result = Voucher()
        // For example, {"code": null} sets code to null, while {} leaves code at whatever
        // Voucher() gives it.
        if (codeSet) {
            result.code = code
        }
        if (createdAtSet) {
            result.createdAt = createdAt
        }
        if (idSet) {
            result.id = id
        }
        if (isActiveSet) {
            result.isActive = isActive
        }
        if (maxRedeemsSet) {
            result.maxRedeems = maxRedeems
        }
        if (nameSet) {
            result.name = name
        }
        if (typeSet) {
            result.type = type
        }
        if (validFromSet) {
            result.validFrom = validFrom
        }
        if (validToSet) {
            result.validTo = validTo
        }
        if (voucherDataSet) {
            result.voucherData = voucherData
        }
        return result
    }

    /**
     * Every key is named even when its value is null; whether nulls then appear in the output
     * depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: Voucher?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("is_active")
        nullableBooleanAdapter.toJson(writer, value_.isActive)
        writer.name("max_redeems")
        nullableIntAdapter.toJson(writer, value_.maxRedeems)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("valid_from")
        nullableStringAdapter.toJson(writer, value_.validFrom)
        writer.name("valid_to")
        nullableStringAdapter.toJson(writer, value_.validTo)
        writer.name("data")
        nullableVoucherDataAdapter.toJson(writer, value_.voucherData)
        writer.endObject()
    }
}
