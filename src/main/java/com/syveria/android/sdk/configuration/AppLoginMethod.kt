/*
 * Enumerates the four sign-in methods a configuration can select.
 */
package com.syveria.android.sdk.configuration

enum class AppLoginMethod {

    SINGLE_SIGN_IN,

    LOGIN_EMAIL_PASSWORD,

    LOGIN_USERNAME_PASSWORD,

    LOGIN_MOBILE_PASSWORD


}
