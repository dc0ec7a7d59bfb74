/*
 * Holds error details from a network call, built from a caught exception, from a title and
 * message, or by parsing a JSON error body with Gson in toApiError. errorCode maps to the
 * error_code key for both Gson and Moshi, while other fields use their own names. isUnauthorised
 * and isForbidden classify the error by HTTP status.
 */
package com.syveria.android.sdk.model

import android.graphics.drawable.Drawable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class NetworkRequestError() {
    var data: JsonObject? = null
    @SerializedName("error_code")
    @Json(name = "error_code")
    var errorCode = 0
    var httpResponseCode: Int? = null
    var title = ""
    var message = ""
    var tag: String? = null
    var icon: Drawable? = null

    var throwable: Throwable? = null

    /**
     * Only UnknownHostException, ConnectException and SocketTimeoutException set a title and
     * message; any other throwable leaves both as empty strings.
     */
    constructor(throwable: Throwable) : this() {
        this.throwable = throwable
        if (throwable is UnknownHostException) {
            title = "No Internet connection."
            message =
                "Unable to connect to host server. This could be a problem with your internet connect."
        }
        if (throwable is ConnectException) {
            title = "No Internet connection."
            message = "Connection error. Please check your internet connection and retry."
        }
        if (throwable is SocketTimeoutException) {
            title = "Network error."
            message =
                "Connection timeout. This could be a problem with your internet connect. Please check your internet connection and retry."
        }
    }

    constructor(
        title: String,
        message: String,
        icon: Drawable? = null,
        tag: String? = null
    ) : this() {
        this.tag = tag
        this.title = title
        this.message = message
        this.icon = icon
    }

    override fun toString(): String {
        return "ErrorCode : $errorCode ErrorTitle: $title"
    }

    /**
     * True when either the argument or the stored httpResponseCode is 401, or when the argument
     * alone is 500 and the lowercased message is "unauthenticated.". With message
     * "Unauthenticated.", isUnauthorised(500) is true, but isUnauthorised() with httpResponseCode
     * 500 is false.
     */
    fun isUnauthorised(responseCode: Int? = null): Boolean {
        if ((responseCode != null && responseCode == 401) ||
            (this.httpResponseCode != null && this.httpResponseCode == 401)
        )
            return true

        if ((responseCode != null && responseCode == 500) &&
            message.lowercase() == "unauthenticated."
        )
            return true

        return false
    }

    /**
     * Reads only the argument; the stored httpResponseCode is not consulted.
     */
    fun isForbidden(responseCode: Int?): Boolean {
        return responseCode != null && responseCode == 403
    }

}

/**
 * Returns null when the body is not a JSON object or Gson cannot map it; a null responseCode skips
 * the 404 branch and leaves httpResponseCode null.
 */
fun String.toApiError(responseCode: Int? = 200) : NetworkRequestError?{
    try {
        // A 404 body is not mapped by Gson: the result is titled "404" with the body's message
        // field, or a fixed text when that field is absent.
        if (responseCode != null && responseCode == 404){
            val json = JSONObject(this)
            return if(json.has("message")){
                NetworkRequestError("404", json.getString("message"))
            } else{
                NetworkRequestError("404", "404 route not found.")
            }
        }else{
            // Rejects bodies that are not valid JSON before handing them to Gson
            JSONObject(this)

            // Gson builds through the no-argument constructor and fills fields by name, so a body
            // lacking title, message or error_code leaves "", "" and 0.
            var result =  Gson().fromJson<NetworkRequestError?>(this, object : TypeToken<NetworkRequestError?>() {}.type)
            // Stored so that a later isUnauthorised() call without an argument still sees a 401.
            result?.httpResponseCode = responseCode
            return result
        }
    }catch (ex : JSONException){
        ex.printStackTrace()
        return null
    }catch (ex : JsonSyntaxException){
        ex.printStackTrace()
        return null
    }
}
