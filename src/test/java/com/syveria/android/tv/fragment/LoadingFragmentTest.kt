package com.syveria.android.tv.fragment

import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TvRemote
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start (LoadingFragment) from the TV's launcher against the stand-ins: each way out of it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LoadingFragmentTest {

    @Before
    fun resetStandIn() {
        TvRemote.stub("/stub/reset")
    }

    /** A token from the stand-in's own login for this device, as the login screen would get it. */
    private fun signIn(user: String, password: String): String = JSONObject(TvRemote.stub("/api/v7/auth/login",
        JSONObject(mapOf("username" to user, "password" to password, "x_syveria_id" to StoreKey.SYVERIA_DEVICE_ID.asString(),
            "app_platform" to "IPTV", "app_version_code" to 5622, "app_version" to "5.6.22")).toString())).getString("access_token")

    /** A box whose build signs in by its MAC address (this app's build does not, so the test sets the flag). */
    private fun macBox(mac: String) {
        val local = SharedManager.local
        SharedManager.local = LocalConfiguration(local.authSignInMethod, local.build, authMacAddressSignIn = true,
            channelConfiguration = local.channelConfiguration, properties = local.properties)
        StoreKey.SYVERIA_ETH_MAC_ADDRESS.putString(mac)
    }

    @Test
    fun freshStartOpensTheLogin() {
        assertEquals("nav_login", TvRemote.destination(TvRemote.launch()))
    }

    @Test
    fun refusedTokenGoesBackToTheLogin() {
        StoreKey.AUTH_ACCESS_TOKEN.putString("0123456789abcdef")
        assertEquals("nav_login", TvRemote.destination(TvRemote.launch()))
    }

    @Test
    fun unknownMacOpensTheLogin() {
        macBox("02:00:00:00:00:99")
        assertEquals("nav_login", TvRemote.destination(TvRemote.launch()))
    }
    @Test
    fun storedTokenIsRefreshedThenHomeAndMqttConnect() {
        StoreKey.AUTH_ACCESS_TOKEN.putString(signIn("alice", "alice-pass"))
        val home = TvRemote.launch()
        assertEquals("nav_home_fragment", TvRemote.destination(home))
        assertEquals("alice", SharedManager.authAccount()?.username)
        assertTrue(TvRemote.brokerConnected(home))
    }

    @Test
    fun knownMacSignsInAndStoresTheToken() {
        macBox("02:00:00:00:00:01")
        assertEquals("nav_home_fragment", TvRemote.destination(TvRemote.launch()))
        assertTrue(StoreKey.AUTH_ACCESS_TOKEN.exists())
    }

}
