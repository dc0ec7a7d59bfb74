/*
 * Data holder that carries a single Resources instance as a parameter.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources

data class AccountViewModelParams(val resources: Resources)
