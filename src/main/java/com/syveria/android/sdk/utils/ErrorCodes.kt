package com.syveria.android.sdk.utils

/**
 * Server error codes, compared with NetworkRequestError.errorCode (JSON "error_code").
 */
enum class ErrorCodes(val code: Int) {
    MAX_DEVICE_LIMIT_ACTIVE(1001),
    SUBSCRIPTION_EXPIRED(1002)
}
