/*
 * Holds a user account read from JSON, where only id and name are non-nullable. It also offers a
 * masked username and a guest check.
 */
package com.syveria.android.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class User(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "username")
    val username: String?,
    @Json(name = "mobile_no")
    val mobile_no: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "profiles")
    val profiles: List<AccountProfileModel>?,
    @Json(name = "provider")
    val provider: String?,
    @Json(name = "stb_device")
    val stbDevice: StbDevice?,
    @Json(name = "wallet")
    val userWallet: UserWallet?,
    @Json(name = "custom_meta")
    val customMeta:Map<String,String>?,
    @Json(name = "devices")
    val linkedDevices:List<LinkDevice>?,
    @Json(name = "messages")
    val messages:List<CasMessageModel>?,
    
) {
    /**
     * Splits on "-" and, when there are at least five parts, shows only the fifth, so
     * "a-b-c-d-e-f" gives "#####-#####-e". Four or fewer parts, or a null username, return
     * username unchanged.
     */
    fun publicUsername(): String? {
        val usernames = username?.split("-") ?: emptyList()

        return if (usernames.size > 4) {
            "#####-#####-${usernames.get(4)}"
        } else {
            this.username
        }
    }

    /**
     * True only for the exact, case-sensitive provider "guest"; a null provider gives false.
     */
    val isGuest : Boolean
        get() {
            return provider == "guest"
        }


}
