/*
 * Runs two timers on the view's handler: refresh calls fetchBannerAds again after each interval,
 * and showNext rotates the loaded ads. Each fetch first cancels both timers. A successful fetch
 * keeps only ads whose MIME type starts with "image" and restarts the rotation from the first ad.
 * After a failed fetch the current image stays on screen, unrotated, until the next refresh.
 * cancelScheduleRefresh stops both timers.
 */
package com.syveria.android.sdk.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import coil.load
import com.syveria.android.sdk.R
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.network.OmsAdsManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Shows the scheduled image ads one after another, each for its display time, and fetches the
 * schedule again every update_interval_secs (default 300). Hidden while there is no image ad.
 */
class BannerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val updateIntervalSecs: Int
    private var channelId: Long? = null
    private var ads: List<AdDataModel> = emptyList()
    private var index = 0
    private val showNext = Runnable { showNextAd() }
    private val refresh = Runnable { fetchBannerAds() }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BannerImageView).apply {
            updateIntervalSecs = getInt(R.styleable.BannerImageView_update_interval_secs, 300)
            recycle()
        }
    }

    /**
     * The channel whose schedule the next fetch asks for.
     */
    fun setChannelId(id: Long) {
        channelId = id
    }

    fun fetchBannerAds() {
        cancelScheduleRefresh()
        // Without a channel id the schedule is requested with an empty query.
        val query = channelId?.let { mapOf("channel_id" to it.toString()) } ?: emptyMap()
        OmsAdsManager().getAdSchedule(query, object : Callback<List<AdDataModel>> {
            override fun onResponse(call: Call<List<AdDataModel>>, response: Response<List<AdDataModel>>) {
                ads = response.body()?.filter { it.media.mimeType?.startsWith("image") == true } ?: emptyList()
                index = 0
                showNextAd()
            }

            override fun onFailure(call: Call<List<AdDataModel>>, t: Throwable) {
                Timber.e(t, "Banner ads schedule")
            }
        })
        // Posted right after the request is sent, so the interval counts from the request, not
        // from the response.
        postDelayed(refresh, updateIntervalSecs * 1000L)
    }

    fun cancelScheduleRefresh() {
        removeCallbacks(showNext)
        removeCallbacks(refresh)
    }

    private fun showNextAd() {
        removeCallbacks(showNext)
        // The view is hidden when the schedule has no image ad, and the return below then leaves
        // no timer queued.
        isVisible = ads.isNotEmpty()
        // coerceAtLeast(1) keeps the modulo from dividing by zero on an empty list, where
        // getOrNull then returns null. With 3 ads the growing index picks 0, 1, 2, 0 and so on;
        // index 4 picks ad 1.
        val ad = ads.getOrNull(index++ % ads.size.coerceAtLeast(1)) ?: return
        load(ad.media.mediaUrl)
        postDelayed(showNext, ad.bannerDuration * 1000L)
    }
}
