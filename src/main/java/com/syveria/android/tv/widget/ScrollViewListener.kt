/*
 * Receives each scroll of an ObservableScrollView or ObservableHorizontalScrollView; the guide's
 * listeners mirror it onto other scrollers.
 */
package com.syveria.android.tv.widget

import android.view.View

interface ScrollViewListener {
    /**
     * x and y are the new scroll offsets; oldX and oldY are the previous ones.
     */
    fun onScrollChanged(scrollView: View, x: Int, y: Int, oldX: Int, oldY: Int)
}
