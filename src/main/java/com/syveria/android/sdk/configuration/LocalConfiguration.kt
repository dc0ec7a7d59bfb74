/*
 * Bundles app-level settings fixed at construction: sign-in method, build info, UI flags, an
 * optional video proxy cache server, decoder lists, channel options and free-form string
 * properties.
 */
package com.syveria.android.sdk.configuration

import com.danikula.videocache.HttpProxyCacheServer

class LocalConfiguration(
    val authSignInMethod: AppLoginMethod,
    val build: BuildConfiguration,
    val isTestRelease: Boolean = false,
    val authMacAddressSignIn: Boolean = false,
    val ecoModeEnable: Boolean = false,

    val uiHomeMenuScreen: Boolean = false,
    val uiSubscriptionValidation: Boolean = true,
    val uiErrorDeviceInfo: Boolean = false,

    val adProxyCacheServer: HttpProxyCacheServer? = null,
    val ignoreDecoders: List<String>? = null,
    val channelConfiguration: ChannelConfiguration,

    val soccerCredential: SoccerCredential? = null,
    val properties: Map<String, String> = emptyMap(),
    val blackListDecoders: Array<String>? = null,
) {

    /**
     * True when properties holds any value under "landing_page" or uiHomeMenuScreen is set; only
     * null is checked, so an empty value still counts.
     */
    fun hasLandingPage(): Boolean {
        return properties["landing_page"] != null || uiHomeMenuScreen
    }

}
