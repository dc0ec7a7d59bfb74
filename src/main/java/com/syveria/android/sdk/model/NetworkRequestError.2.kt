package com.syveria.android.sdk.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONException
import org.json.JSONObject

fun String.toApiError(responseCode: Int? = 200) : NetworkRequestError?{
    try {
        // A 404 gives error code "404" with the body's message, or a default text, but the body
        // must still parse as JSON.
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

            var result =  Gson().fromJson<NetworkRequestError?>(this, object : TypeToken<NetworkRequestError?>() {}.type)
            // Overwrites any parsed value with the caller's code, which is 200 when the argument
            // is omitted.
            result?.httpResponseCode = responseCode
            return result
        }
    }catch (ex : JSONException){
        ex.printStackTrace()
        return null
    }
}
