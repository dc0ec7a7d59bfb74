/*
 * Holds SDK-wide state in a singleton: the OMS and app configurations, the authorised user,
 * channel, category, guide and ad lists, and a cache. Feature flags, UDP encryption options,
 * player type and latency are all read from those configurations, falling back to defaults when
 * they are absent. initialSynchronization runs the repository syncs one after another through
 * nested callbacks. The content profile is stored as JSON under a StoreKey. safeChannels and
 * authProfileRestricted filter by content rating against that profile.
 */
package com.syveria.android.sdk

import android.content.Context

import com.google.gson.Gson
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.configuration.CacheDataModel
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.model.AdDataModel
import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.player.NativeMediaPlayer
import com.syveria.android.sdk.player.PlayerEngine
import com.syveria.android.sdk.player.engine.EngineType
import com.syveria.android.sdk.player.exo.PlayerLatency
import com.syveria.android.sdk.player.exo.SecurePlayer
import com.syveria.android.sdk.repo.EpgRepository
import com.syveria.android.sdk.utils.DeviceInfo
import com.syveria.android.sdk.utils.StoreKey
import com.squareup.moshi.Moshi

object SharedManager {

    lateinit var local: LocalConfiguration

    /**
     * authProfileRestricted reads this directly, and so does safeChannels when a profile without
     * parental lock is stored, so those calls throw UninitializedPropertyAccessException until it
     * is assigned; other readers go through safeOmsConfiguration.
     */
    lateinit var omsConfiguration: OmsConfiguration

    /**
     * Internal so that SyncAppConfigurationCallback can assign it; it stays null until a response
     * arrives and becomes null again when a response has no body.
     */
    internal var appConfiguration: AppConfiguration? = null
    private var authUser: User? = null

    val cache = CacheDataModel()

    /**
     * The isInitialized check lets callers treat an unassigned lateinit as null instead of
     * catching an exception.
     */
    fun safeOmsConfiguration() = if (::omsConfiguration.isInitialized) {
        omsConfiguration
    } else {
        null
    }

    fun safeAppConfiguration() = appConfiguration

    /**
     * Each step starts only inside the previous step's completion lambda, so categories, channels,
     * guide and ads run strictly in that order. Progress reports 10, 20, 40 and then 100 before
     * the ads are preloaded, and onTaskComplete fires only after preloadAds finishes and the cache
     * is reset.
     */
    fun initialSynchronization(listener: ProgressListener) {
        Countly.sharedInstance()?.apm()?.startTrace("init-synchronization")
        val repository = EpgRepository()
        listener.onTaskStart()
        listener.onTaskProgressUpdate(10)
        repository.syncCategories {
            listener.onTaskProgressUpdate(20)
            repository.syncChannels {
                listener.onTaskProgressUpdate(40)
                repository.syncChannelGuide {
                    listener.onTaskProgressUpdate(100)
                    repository.preloadAds {
                        clearCache()
                        // The trace name must match the one passed to startTrace, or the trace is
                        // not closed.
                        Countly.sharedInstance()?.apm()?.endTrace("init-synchronization", mutableMapOf())
                        listener.onTaskComplete()
                    }
                }
            }
        }
    }

    fun syncCasConfiguration(callback: SharedCallback<OmsConfiguration>) =
        OmsManager.omsConfiguration(SyncCasConfigurationCallback(callback))

    fun syncAppConfiguration(identifier: String, callback: SharedCallback<AppConfiguration>) =
        OmsManager.appConfiguration(
            identifier,
            DeviceInfo().deviceModel,
            SyncAppConfigurationCallback(callback)
        )

    fun authAccount() = authUser

    /**
     * Only the first non-null OmsConfiguration is kept, and later ones are ignored once one is
     * set. A default profile is stored only when no content profile exists yet, so a previously
     * chosen profile survives a new authorisation. If no profile has default set, nothing is
     * stored.
     */
    fun onAuthorized(auth: User, omsConfiguration: OmsConfiguration?) {
        authUser = auth
        if (omsConfiguration != null && safeOmsConfiguration() == null) {
            this.omsConfiguration = omsConfiguration
        }
        StoreKey.AUTH_ACCOUNT.putString(Gson().toJson(auth))
        if (!StoreKey.AUTH_CONTENT_PROFILE.exists() && auth.profiles != null) {
            val defaultProfile = auth.profiles.find { it.default }
            if (defaultProfile != null) {
                StoreKey.AUTH_CONTENT_PROFILE.putString(Gson().toJson(defaultProfile))
            }
        }
    }

    fun authenticationToken(): String = "Bearer ${StoreKey.AUTH_ACCESS_TOKEN.asString()}"

    fun updateAccountProfile(model: AccountProfileModel) {
        // Overwrites any stored profile, including one seeded by onAuthorized.
        StoreKey.AUTH_CONTENT_PROFILE.putString(Gson().toJson(model))
    }

    fun authContentProfile(): AccountProfileModel? {
        if (!StoreKey.AUTH_CONTENT_PROFILE.exists()) return null
        // The profile is written with Gson but read back with a lenient Moshi adapter, so both
        // must agree on the field names of AccountProfileModel.
        return Moshi.Builder().build()
            .adapter(AccountProfileModel::class.java)
            .lenient()
            .fromJson(StoreKey.AUTH_CONTENT_PROFILE.asString())
    }

    /**
     * Returns true only when a PIN is set, a profile is stored, that profile's rating code matches
     * an entry in contentRatings, and restriction is strictly greater than that entry's limit. For
     * example, with a limit of 12, a restriction of 16 gives true and 12 gives false.
     */
    fun authProfileRestricted(restriction: Int): Boolean {
        val profile = authContentProfile()
        val restrict = omsConfiguration.contentRatings.find { it.code == profile?.contentRating }
        return StoreKey.PREFS_PROFILE_SECRET_PIN.exists()
                && StoreKey.AUTH_CONTENT_PROFILE.exists()
                && restrict != null
                && restriction > restrict.restrict
    }

    private val channels: MutableList<EpgChannel> = mutableListOf()

    val channelCategories: MutableList<EpgChannelCategory> = mutableListOf()

    /**
     * Replaces the contents in place, so the list returned by channelAll is the same mutable
     * instance and reflects later replacements.
     */
    fun setChannels(channels: List<EpgChannel>) {
        this.channels.clear()
        this.channels.addAll(channels)
    }

    fun channelAll() = channels

    fun safeChannels(): List<EpgChannel> {
        val profile = authContentProfile()
        var result: List<EpgChannel> = channels

        // Rating filtering applies only when a profile exists and its parentalLock is false.
        // Channels with a null rating are dropped. If the profile's code is not in contentRatings,
        // the limit becomes 0. For example, with a limit of 12, channels rated 0, 12, 18 and null
        // reduce to those rated 0 and 12.
        if (profile != null && !profile.parentalLock) {
            val rates = omsConfiguration.contentRatings
            val ratingfind = rates.find { it.code == profile.contentRating }
            result = result.filter {
                it.contentRating != null
                        && (it.contentRating
                    ?: 0) <= (ratingfind?.restrict ?: 0)
            }
        }

        // Channels whose adult flag is null are kept; only those marked true are removed.
        if (!cache.adult) {
            result = result.filter {
                it.adult != true
            }
        }

        return result
    }

    val channelProgrammeGuide: MutableList<EpgChannelProgram> = mutableListOf()

    fun hasPaymentSupport() = (safeOmsConfiguration()?.payments?.size ?: 0) > 0

    /**
     * Any apiUrl beginning with "http", including "https", counts as available; a missing
     * configuration or URL gives false.
     */
    fun hasVodService() = safeOmsConfiguration()?.vodOms?.apiUrl?.startsWith("http") ?: false

    fun hasAdService() = safeOmsConfiguration()?.adsOms?.apiUrl?.startsWith("http") ?: false

    fun hasCatchupService() =
        safeOmsConfiguration()?.catchupOms?.apiUrl?.startsWith("http") ?: false

    fun udpEncryption(): Boolean = safeAppConfiguration()?.meta?.udpEncryption ?: false

    fun udpxyEncryption(): Boolean = safeAppConfiguration()?.meta?.udpxyEncryption ?: false

    fun playerType(): EngineType {
        val mediaEngine = safeAppConfiguration()?.meta?.playerType
        // The matches are exact and case-sensitive; any other value, including null, selects
        // EXO_PLAYER.
        return if (mediaEngine == "vlc") {
            EngineType.VLC
        } else if (mediaEngine == "media_player") {
            EngineType.MEDIA_PLAYER
        } else {
            EngineType.EXO_PLAYER
        }
    }

    fun playerLatency(): PlayerLatency =
        PlayerLatency.findLatency(safeAppConfiguration()?.meta?.playerLatency)
            ?: PlayerLatency.NORMAL

    val adModels: MutableList<AdDataModel> = mutableListOf()

    // The VLC engine is loaded reflectively; any failure falls back to SecurePlayer.
    fun preparePlayerEngine(context: Context): PlayerEngine? = try {
        // ClassNotFoundException from forName, a missing constructor, or a ClassCastException from
        // the cast are all Exceptions and end in the catch below.
        if (this.playerType() == EngineType.VLC) {
            Class.forName("me.aap.fermata.engine.vlc.VlcPlayer")
                .getConstructor(Context::class.java)
                .newInstance(context) as PlayerEngine
        } else {
            if (this.playerType() == EngineType.MEDIA_PLAYER) {
                NativeMediaPlayer(context)
            } else {
                SecurePlayer(context)
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        // Constructor failures in NativeMediaPlayer or SecurePlayer also land here. If this
        // SecurePlayer construction throws, the exception propagates.
        SecurePlayer(context)
    }

    fun clearCache() = cache.resetCache()
}
