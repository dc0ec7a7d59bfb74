/*
 * Constructor arguments for ChannelViewModel; a null channelId skips the initial load.
 */
package com.syveria.android.sdk.datamodel

data class ChannelViewModelParams(
	val channelId: String? = null,
	val isFavorites: Boolean = false
)
