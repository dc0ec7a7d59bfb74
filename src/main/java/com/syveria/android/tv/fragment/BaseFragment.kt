/*
 * Base for fragments hosted in HomeActivity. On every resume it shows or hides the activity's
 * navigation bar, depending on the subclass's hasNavigationBar, and registers itself as a
 * remote-key listener; it unregisters on pause, so a fragment gets keys only while resumed. It
 * also gives subclasses helpers for loading and fading backdrop images with Coil, showing an
 * option dialog, applying the stored language, and opening channels, where deep-link channels go
 * through a parental lock. Casts to HomeActivity are null-checked, so under another host this
 * activity handling is skipped.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import coil.Coil
import coil.request.ImageRequest
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.locale.Locales
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.network.videoStorageUrl
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.HomeActivity
import com.syveria.android.tv.R
import com.syveria.android.tv.listeners.MenuFocusOutListener
import com.syveria.android.tv.listeners.RemoteKeyListener
import com.syveria.android.tv.tvApplication
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import timber.log.Timber

abstract class BaseFragment : Fragment(), MenuFocusOutListener, RemoteKeyListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (hasNavigationBar()) {
            (activity as? HomeActivity)?.showNavigationBar()
        } else {
            (activity as? HomeActivity)?.hideNavigationBar()
        }
        (activity as? HomeActivity)?.addRemoteKeyListener(this)

    }

    override fun onPause() {
        super.onPause()
        (activity as? HomeActivity)?.removeRemoteKeyListener(this)
    }

    override fun fragmentFocusEnter() {
    }

    /**
     * Unlike the open hooks, fragmentFocusExit, onViewRendered and onCasMessageReceived are final
     * and have empty bodies, so subclasses cannot give them behaviour.
     */
    fun fragmentFocusExit() {

    }

    fun onViewRendered() {

    }

    open fun onCasAdModelReceived() {

    }

    fun onCasMessageReceived() {

    }

    open fun ecoModeEnter() {

    }

    open fun ecoModeExit() {

    }

    abstract fun hasNavigationBar(): Boolean

    /**
     * When focus leaves the fragment's content, the HomeActivity navigation bar opens.
     */
    override fun onFocusOutListener() {
        openNavigationBar()
    }

    open fun fragmentFocusRedirect() {

    }

    /**
     * Returns null when the fragment is detached or hosted by another activity.
     */
    fun parentActivity(): HomeActivity? {
        return if (activity is HomeActivity) {
            activity as HomeActivity
        } else {
            null
        }
    }

    fun openNavigationBar() {
        parentActivity()?.openNavigationBar()
    }

    fun ImageView.backdropImageView(url: String?) {
        Timber.v(url?.let { videoStorageUrl(it) })
        // A null url clears the bitmap and hides the view; INVISIBLE keeps its layout space.
        if (url == null) {
            setImageBitmap(null)
            visibility = View.INVISIBLE
            return
        }
        val mUrl = videoStorageUrl(url)

        val imageLoader = Coil.imageLoader(this.context)
        val request = ImageRequest.Builder(this.context)
            .data(mUrl)
            .target(this)
            .apply {
                // crossfade(450) sets a 450 ms fade for the loaded image.
                crossfade(true)
                crossfade(450)
            }
            .build()

        imageLoader.enqueue(request)
        // The view becomes visible at once, before Coil delivers the image.
        visibility = View.VISIBLE
    }

    fun ImageView.toggleBackdropImageView(hide: Boolean) {
        // Invisible or gone views are never animated.
        if (visibility != View.VISIBLE)
            return
        // Hiding fades to alpha 0 and showing fades to 0.5, each over 500 ms; showing is skipped
        // whenever alpha is above 0, including partway through a fade-out.
        if (hide) {
            if (alpha == 0f) return
            animate()
                .setDuration(500)
                .alpha(0f)
                .start()
        } else {
            if (alpha > 0f) return
            animate()
                .setDuration(500)
                .alpha(0.5f)
                .start()
        }
    }

    fun showDialog(
        title: String,
        message: String,
        items: List<OptionListItem>,
        callback: SharedCallback<Int>
    ) {
        val dialog = OptionDialogFragment()
        val args = Bundle()
        args.putSerializable("type", OptionDialogType.CONFIRM)
        args.putString("title", title)
        args.putString("message", message)
        args.putParcelableArrayList("options", ArrayList(items))
        dialog.arguments = args
        dialog.setSelectionListener(callback)
        // This listener dismisses the dialog before passing the selected index to callback.
        dialog.setSelectionListener { index ->
            dialog.dismiss()
            callback.onCallback(index)
        }
        dialog.show(childFragmentManager, "OptionDialog")
    }

    /**
     * Matches the stored language code against six Locales; a missing or unmatched code leaves the
     * locale unchanged.
     */
    fun updateAppLocale() {
        (activity as? HomeActivity)?.let { homeActivity ->
            when (StoreKey.PREFS_LANGUAGE_LOCALE.asString()) {
                Locales.bangla.language -> homeActivity.updateLocale(Locales.bangla)
                Locales.bahamas.language -> homeActivity.updateLocale(Locales.bahamas)
                Locales.english.language -> homeActivity.updateLocale(Locales.english)
                Locales.spanish.language -> homeActivity.updateLocale(Locales.spanish)
                Locales.hindi.language -> homeActivity.updateLocale(Locales.hindi)
                Locales.portuguese.language -> homeActivity.updateLocale(Locales.portuguese)
            }
        }
    }

    fun openChannelPlay(channel: EpgChannel) {
        // Only channels with a deep-link URL open externally; a null contentRating counts as 0 for
        // the profile restriction check.
        channel.meta?.deepLinkUrl?.let { externalChannelUrl ->
            if (SharedManager.authProfileRestricted(channel.contentRating ?: 0)
                || channel.adult == true
            ) {
                val fragment = LockFragment()
                // The deep link loads only after the lock callback fires, which then dismisses the
                // lock.
                fragment.callbackListener {
                    fragment.dismiss()
                    context?.tvApplication()?.loadDeeplinkUrl(externalChannelUrl)
                }
                fragment.show(childFragmentManager, "LockFragment")
                return
            }
            val application = context?.tvApplication()
            if (application != null) {
                application.loadDeeplinkUrl(externalChannelUrl)
                return
            }
        }
        // Reached when there is no deep link or no application from the context; the id is passed
        // as a string, so a null id becomes "null".
        findNavController().navigate(R.id.nav_channel_play, bundleOf("channel_id" to "${channel.id}"))
    }

    val isFingerLocked: Boolean
        get() {
            // False whenever there is no HomeActivity.
            return parentActivity()?.isFingerLocked() ?: false
        }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true for every key; subclasses override it to handle keys differently.
        return true
    }
}
