/*
 * Enum with two constants, ANDROID_TV and ANDROID_MOBILE, and no other members.
 */
package com.syveria.android.sdk.configuration

enum class Platform {
    ANDROID_TV,
    ANDROID_MOBILE
}
