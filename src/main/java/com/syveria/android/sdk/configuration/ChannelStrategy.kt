package com.syveria.android.sdk.configuration

/**
 * GROUP_CATEGORIES  -> Show filter all the group then categories of each group
 * CATEGORY          -> Show only categories with all channels
 * ALL               -> Show dummy categories (group) with all channels
 */
enum class ChannelStrategy {

    ALL,

    /**
     * Default strategy for ChannelConfiguration.
     */
    CATEGORY,

    GROUP_CATEGORIES

}
