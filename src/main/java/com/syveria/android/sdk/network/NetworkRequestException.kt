package com.syveria.android.sdk.network

import retrofit2.Response

/**
 * An HTTP answer that was not successful, recorded as a handled exception.
 */
class NetworkRequestException(val response: Response<*>) :
    Exception("HTTP ${response.code()} ${response.raw().request.url.encodedPath}")
