/*
 * Converts AccountProfileModel to and from a JSON object with Moshi. fromJson reads each known key
 * into a nullable local and records in a bitmask which defaulted constructor parameters were
 * present. It then builds the model through the plain constructor when all of them were present,
 * and through a cached synthetic defaults constructor otherwise. The properties drawableId,
 * isSelected and tag are assigned after construction. toJson writes all ten keys in a fixed order.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountProfileModelJsonAdapter(moshi: Moshi) : JsonAdapter<AccountProfileModel>() {

    /**
     * The index of each name here is the branch number in fromJson's when, so reordering this list
     * changes which field each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon", "content_rating",
        "parental_lock", "is_kids", "default", "drawableId", "isSelected", "tag")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "contentRating")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "parentalLock")

    /**
     * Uses the boxed Integer type so that a JSON null can be read for drawableId.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "drawableId")

    @Volatile
    private var constructorRef: Constructor<AccountProfileModel>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AccountProfileModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountProfileModel {
        var id: kotlin.Long? = null
        var name: kotlin.String? = null
        var icon: kotlin.String? = null
        var contentRating: kotlin.String? = null
        // These initial values only fill argument slots; when a field is absent its mask bit stays
        // set and the defaults constructor ignores the passed value.
        var parentalLock: kotlin.Boolean? = false
        var isKids: kotlin.Boolean? = false
        var default: kotlin.Boolean? = false
        var drawableId: kotlin.Int? = null
        // Separates "key absent" from "key present with null", so an explicit null still
        // overwrites drawableId after construction.
        var drawableId_isSet = false
        var isSelected: kotlin.Boolean? = null
        var tag: kotlin.String? = null
        var tag_isSet = false
        reader.beginObject()
        // All bits start set. Reading a defaulted field clears its bit: name 0x2, icon 0x4,
        // parental_lock 0x10, is_kids 0x20, default 0x40. Bits 0x1 (id) and 0x8 (content_rating)
        // are never cleared because those two fields have no default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id fails at once; a missing id fails only after the object
                    // has been read.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    contentRating = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("contentRating", "content_rating",
                            reader)
                }
                4 -> {
                    parentalLock = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("parentalLock", "parental_lock", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    isKids = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isKids",
                            "is_kids", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    default = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("default", "default", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    drawableId = nullableIntAdapter.fromJson(reader)
                    drawableId_isSet = true
                }
                8 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                }
                9 -> {
                    tag = nullableStringAdapter.fromJson(reader)
                    tag_isSet = true
                }
            }
        }
        reader.endObject()
        val localResult: AccountProfileModel
        // -1 with bits 0x76 (118) cleared gives -1 - 118 = -119, so only an object that contains
        // all five defaulted keys takes this branch.
        if (mask0 == -119) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            localResult = AccountProfileModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                icon = icon,
                contentRating = contentRating ?: throw Util.missingProperty("contentRating",
                    "content_rating", reader),
                parentalLock = parentalLock!!,
                isKids = isKids!!,
                default = default!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("LocalVariableName")
            val localConstructorRef = this.constructorRef
                    ?: (AccountProfileModel::class.java.getDeclaredConstructor(Long::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // mask0 tells the synthetic constructor which arguments to replace with their declared
            // defaults. The trailing null fills the DefaultConstructorMarker slot.
            localResult = localConstructorRef.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                icon,
                contentRating ?: throw Util.missingProperty("contentRating", "content_rating",
                    reader),
                parentalLock,
                isKids,
                default,
                mask0,
                null, // DefaultConstructorMarker
            )
        }
        // Properties outside the constructor are only overwritten when present in the JSON
        if (drawableId_isSet) {
            localResult.drawableId = drawableId
        }
        // isSelected cannot be JSON null (the reader throws), so a null local means the key was
        // absent and the value from construction is kept.
        localResult.isSelected = isSelected ?: localResult.isSelected
        if (tag_isSet) {
            localResult.tag = tag
        }
        return localResult
    }

    override fun toJson(writer: JsonWriter, value_: AccountProfileModel?) {
        if (value_ == null) {
            // Null is rejected here; a nullable value needs this adapter wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("content_rating")
        stringAdapter.toJson(writer, value_.contentRating)
        writer.name("parental_lock")
        booleanAdapter.toJson(writer, value_.parentalLock)
        writer.name("is_kids")
        booleanAdapter.toJson(writer, value_.isKids)
        writer.name("default")
        booleanAdapter.toJson(writer, value_.default)
        writer.name("drawableId")
        // drawableId, isSelected and tag are written with the same key names fromJson accepts, so
        // output can be read back by this adapter.
        nullableIntAdapter.toJson(writer, value_.drawableId)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.name("tag")
        nullableStringAdapter.toJson(writer, value_.tag)
        writer.endObject()
    }
}
