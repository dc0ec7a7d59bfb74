/*
 * Every field is nullable, so missing keys parse as null; created_at needs a Date adapter in the
 * Moshi that reads it, since Moshi has none built in, and amount stays a String.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A wallet transaction.
 */
@JsonClass(generateAdapter = true)
data class PaymentTransaction(
    @Json(name = "id") val id: Int?,
    @Json(name = "amount") val amount: String?,
    @Json(name = "confirmed") val confirmed: Boolean?,
    @Json(name = "created_at") val createdAt: Date?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "type") val type: String?
) {
    /**
     * Nested meta object; its three strings parse as null when absent.
     */
    @JsonClass(generateAdapter = true)
    data class Meta(
        @Json(name = "through") val through: String?,
        @Json(name = "transaction") val transaction: String?,
        @Json(name = "title") val title: String?
    )
}
