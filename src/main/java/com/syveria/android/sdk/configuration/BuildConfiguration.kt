/*
 * Holds a build's version name, numeric code and date-time string.
 */
package com.syveria.android.sdk.configuration

class BuildConfiguration(val version: String, val code: Int, val dateTime: String)
