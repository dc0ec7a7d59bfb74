/*
 * Two content kinds; a when over it is exhaustive only with both branches.
 */
package com.syveria.android.sdk.player.exo

enum class PlayerContentType {
    CHANNEL, VOD
}
