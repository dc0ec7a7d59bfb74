/*
 * A wallet with its PaymentTransaction list under data; both parse as null when absent.
 */
package com.syveria.android.sdk.network.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.syveria.android.sdk.model.UserWallet

@JsonClass(generateAdapter = true)
data class WalletResponse(
    @Json(name = "wallet") val wallet: UserWallet?,
    @Json(name = "data") val data: List<PaymentTransaction>?
)
