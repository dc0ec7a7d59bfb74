// Stand-in for the unserved library MPAndroidChart (com.github.mikephil.charting, not its source):
// the app only holds LineChart views in ExoplayerStatsBinding and gives them no values, so it is a
// plain view that layouts can inflate.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs)
