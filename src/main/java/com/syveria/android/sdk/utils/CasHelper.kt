package com.syveria.android.sdk.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.syveria.android.sdk.model.LinkDevice
import java.io.IOException

class CasHelper {

    /**
     * The devices of a JSON array (as sent with a device-limit error), or null when there is none
     * or it does not parse.
     */
    fun toLinkDevices(json: String?): List<LinkDevice>? {
        if (json == null) return null
        val type = Types.newParameterizedType(List::class.java, LinkDevice::class.java)
        return try {
            Moshi.Builder().build().adapter<List<LinkDevice>>(type).lenient().fromJson(json)
        } catch (ex: IOException) {
            null
        } catch (ex: RuntimeException) {
            null
        }
    }
}
