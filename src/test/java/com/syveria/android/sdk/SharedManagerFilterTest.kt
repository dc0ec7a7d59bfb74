/*
 * Parses a user, an OMS configuration and five channels with Moshi, and stores the configuration
 * and channels in the shared SharedManager state before each test. Tests then sign a profile in
 * through onAuthorized and check only what safeChannels and authProfileRestricted return. In these
 * tests a PG profile acts as a limit of 12, the restrict value the configuration gives the PG
 * code.
 */
package com.syveria.android.sdk

import android.app.Application
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which live channels a profile sees, and when a channel asks for the parental PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedManagerFilterTest {

    /**
     * Date fields go through MoshiDateAdapterFactory, and the Kotlin reflection factory maps the
     * JSON onto the model constructors.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, MoshiDateAdapterFactory()).add(KotlinJsonAdapterFactory()).build()

    /**
     * One default kids profile rated PG, with parental_lock set by the caller; the !! fails the
     * test if the JSON does not parse.
     */
    private fun user(lock: Boolean) = moshi.adapter(User::class.java).fromJson(
        """{"id":1,"name":"Ann","username":"ann","profiles":[
            {"id":7,"name":"Kids","content_rating":"PG","parental_lock":$lock,"is_kids":true,"default":true}]}"""
    )!!

    @Before
    fun setUp() {
        // Prefs is built over the test application's default shared preferences before anything
        // reads or stores a setting, including the PIN written later.
        Prefs.Builder().setContext(RuntimeEnvironment.getApplication()).setUseDefaultSharedPreference(true).build()
        // Two ratings: PG restricts at 12 and A at 18.
        SharedManager.omsConfiguration = moshi.adapter(OmsConfiguration::class.java).fromJson(
            """{"currency":{"currency":"USD","currency_symbol":"${'$'}"},"content_ratings":[
                {"restrict":12,"name":"Parental guidance","code":"PG"},{"restrict":18,"name":"Adults","code":"A"}]}"""
        )!!
        // The element type is built explicitly because List<EpgChannel> loses EpgChannel to
        // erasure at runtime.
        val type = Types.newParameterizedType(List::class.java, EpgChannel::class.java)
        // Ratings 0, 12 and 16 on channels 1 to 3, none on channel 4, and channel 5 rated 0 but
        // flagged adult.
        SharedManager.setChannels(moshi.adapter<List<EpgChannel>>(type).fromJson(
            """[{"id":1,"categories":[1],"content_rating":0},{"id":2,"categories":[1],"content_rating":12},
                {"id":3,"categories":[1],"content_rating":16},{"id":4,"categories":[1]},
                {"id":5,"categories":[1],"content_rating":0,"adult":true}]"""
        )!!)
        // Adult channels are allowed unless a test turns this off.
        SharedManager.cache.adult = true
    }

    /**
     * Ids in the order safeChannels returns them.
     */
    private fun visibleIds() = SharedManager.safeChannels().map { it.id }

    @Test
    fun savedProfileLimitsChannelsToItsRating() {
        SharedManager.onAuthorized(user(lock = false), null)
        assertEquals("PG", SharedManager.authContentProfile()?.contentRating)
        // Limit 12: channels 1 (0), 2 (12) and 5 (0, adult allowed) pass; 3 (16) and unrated 4 are
        // hidden.
        assertEquals(listOf(1L, 2L, 5L), visibleIds())
        SharedManager.cache.adult = false
        // With adult off, channel 5 drops out although its rating is 0.
        assertEquals(listOf(1L, 2L), visibleIds())
    }

    @Test
    fun lockedProfileOrNoProfileSeesEveryRating() {
        // Before any sign-in no rating filter applies.
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), visibleIds())
        SharedManager.onAuthorized(user(lock = true), null)
        // A locked profile leaves all five channels visible, unrated ones included.
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), visibleIds())
    }

    @Test
    fun pinIsAskedAboveTheProfileRatingOnlyOnceAPinIsSet() {
        SharedManager.onAuthorized(user(lock = false), null)
        // Without a stored PIN nothing is restricted, even 16 above the limit of 12.
        assertFalse(SharedManager.authProfileRestricted(16))
        StoreKey.PREFS_PROFILE_SECRET_PIN.putString("1234")
        assertTrue(SharedManager.authProfileRestricted(16))
        // 12 equals the limit, so no PIN is asked.
        assertFalse(SharedManager.authProfileRestricted(12))
    }
}
