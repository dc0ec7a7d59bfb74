package com.syveria.android.sdk.model

/**
 * The operator's locale settings: the content languages it offers (name shown, value stored).
 */
class OmsLocale(val omsLanguages: List<NameValueModel>?)
