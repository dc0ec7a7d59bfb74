package com.syveria.android.sdk.datamodel

import com.syveria.android.sdk.model.AlacarteChannel
import com.syveria.android.sdk.model.AlacartePackage
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.User

/**
 * Content of the selected account tab: exactly one field is set.
 */
data class AccountDataModel(
    val user: User? = null,
    val packages: List<AlacartePackage>? = null,
    val channels: List<AlacarteChannel>? = null,
    val subAccounts: List<User>? = null,
    val notifications: List<CasMessageModel>? = null
)
