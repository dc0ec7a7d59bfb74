/*
 * Holds app-level feature flags and player settings as read-only constructor values. Every field
 * except platform has a default, so callers pass only platform and the settings they change. The
 * nested playerConfiguration defaults to a fresh PlayerConfiguration().
 */
package com.syveria.android.sdk.configuration

/**
 * featureChromeCast is the only Boolean that defaults to true, and navigationDefaultSelected stays
 * null unless it is given.
 */
class AppProperties(
    val authSignupEnabled: Boolean = false,
    val authSignupEmail: Boolean = false,
    val authSignInQRCode: Boolean = false,
    val platform: Platform,
    val featureChromeCast: Boolean = true,
    val strictLanguageFilter: Boolean = false,
    val channelCategoryFilters: Boolean = false,
    val channelLanguageFilters: Boolean = false,
    val channelUpDownInverted: Boolean = false,
    val casomsPeriodicRefresh: Boolean = false,
    val mediaCategoryFilters: Boolean = false,
    val mediaGenreFilters: Boolean = false,
    val mediaLanguageFilters: Boolean = false,
    val mediaUrlSignature: Boolean = false,
    val navigationDefaultSelected: Int? = null,
    val voucherPinEnabled: Boolean = false,
    val channelMenuHideAll: Boolean = false,
    val accountFactoryPlanFeature: Boolean = false,
    val accountSubscriptionExpired: Boolean = false,
    val playerConfiguration: PlayerConfiguration = PlayerConfiguration(),
    val tvLandingPage: Boolean = false,
    val tvLandingPageMso: Boolean = false,
    val settingsAdultEnabled: Boolean = false,
    val settingsSafePaddingEnabled: Boolean = false,
    val settingsAnimationEnabled: Boolean = false,
    val settingsTurboModeEnabled: Boolean = false,
    val uiHotReloadNavigation: Boolean = false,
)
