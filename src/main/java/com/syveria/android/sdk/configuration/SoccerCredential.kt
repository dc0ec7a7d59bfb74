package com.syveria.android.sdk.configuration

/**
 * Key sent as the "apikey" header of the football feed.
 */
class SoccerCredential(val apiHeaderKey: String?)
