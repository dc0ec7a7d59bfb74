package com.syveria.android.tv.presentation.soccer.model

import java.util.Date

/**
 * A day of the fixtures filter.
 */
data class SoccerDateModel(val date: Date, var isSelected: Boolean = false)
