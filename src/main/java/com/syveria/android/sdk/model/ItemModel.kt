package com.syveria.android.sdk.model

/**
 * An item of a list diffed by key.
 */
interface ItemModel {
    val diffId: String
}
