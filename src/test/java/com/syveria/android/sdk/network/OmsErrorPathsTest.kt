package com.syveria.android.sdk.network

import android.app.Application
import android.os.Looper
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.configuration.AppLoginMethod
import com.syveria.android.sdk.configuration.BuildConfiguration
import com.syveria.android.sdk.configuration.ChannelConfiguration
import com.syveria.android.sdk.configuration.LocalConfiguration
import com.syveria.android.sdk.datamodel.ChannelViewModel
import com.syveria.android.sdk.datamodel.ChannelViewModelParams
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.request.DeviceRequest
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.utils.ErrorCodes
import com.syveria.android.sdk.utils.Prefs
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.android.tv.TvRemote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The OMS error paths the jobs rest on, against the OMS stand-in: an error body becomes the
 * NetworkRequestError the screens show, and a device signed out from the account loses its session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OmsErrorPathsTest {

    @Before
    fun setUp() {
        // As on the TV, Retrofit then answers on the main thread (it looks for the Android VM).
        System.setProperty("java.vm.name", "Dalvik")
        TvRemote.stub("/stub/reset")
        Prefs.Builder().setContext(RuntimeEnvironment.getApplication()).build()
        StoreKey.OMS_BASE_URL.putString(TvRemote.STAND_IN + "/")
        OmsManager.configure()
        SharedManager.local = LocalConfiguration(AppLoginMethod.LOGIN_MOBILE_PASSWORD,
            BuildConfiguration("5.6.22", 5622, ""), channelConfiguration = ChannelConfiguration())
    }

    /** Runs the main looper, where Retrofit answers, until the value is there. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in")
    }

    private fun <T> call(request: (Callback<T>) -> Unit): Response<T> {
        var answer: Response<T>? = null
        request(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) { answer = response }
            override fun onFailure(call: Call<T>, t: Throwable) = throw t
        })
        return await { answer }
    }

    private fun Response<*>.error(): NetworkRequestError = errorBody()!!.string().toApiError(code())!!

    /** Signs alice in on this device and keeps the token, as the login screen does. */
    private fun signIn(device: String): AuthResponse {
        val body = call<AuthResponse> {
            OmsManager.authLogin(LoginRequest(device, "IPTV", 5622, "5.6.22", username = "alice",
                password = "alice-pass", device = DeviceRequest("IPTV", device_id = device)), it)
        }.body()!!
        StoreKey.AUTH_ACCESS_TOKEN.putString(body.accessToken!!)
        return body
    }

    @Test
    fun deviceLimitComesBackAsTheServersError() {
        signIn("tv-a")
        val tokenA = StoreKey.AUTH_ACCESS_TOKEN.asString()
        signIn("tv-b")
        signIn("tv-c") // alice may use two devices: tv-a, seen longest ago, is pushed out

        StoreKey.AUTH_ACCESS_TOKEN.putString(tokenA)
        val viewModel = ChannelViewModel(ChannelViewModelParams("1"))
        val error = await { viewModel.error.value }

        assertEquals(ErrorCodes.MAX_DEVICE_LIMIT_ACTIVE.code, error.errorCode)
        assertEquals("Device Limit", error.title)
        assertEquals(403, error.httpResponseCode)
        assertFalse(error.isUnauthorised())
        assertNull(viewModel.currentChannel())
    }

    @Test
    fun deviceSignedOutFromTheAccountLosesItsSession() {
        val signedIn = signIn("tv-a")
        assertEquals("alice", signedIn.auth?.username)
        val tokenA = StoreKey.AUTH_ACCESS_TOKEN.asString()
        signIn("tv-b")
        val deviceA = signedIn.auth!!.linkedDevices!!.single { it.uuid == "tv-a" }
        assertTrue(call<DeviceLogoutResponse> { OmsManager.deviceLogout("alice", deviceA.id, it) }.isSuccessful)

        // At the next start the token refresh fails, which sends tv-a to the login screen.
        StoreKey.AUTH_ACCESS_TOKEN.putString(tokenA)
        val refresh = call<AuthResponse> {
            OmsManager.authTokenRefresh(SignInRequest("tv-a", "IPTV", 5622, "5.6.22", device = DeviceRequest("IPTV")), it)
        }
        assertTrue(refresh.error().isUnauthorised(refresh.code()))

        // The channel player drops the token and goes back to the loading screen on this error.
        val viewModel = ChannelViewModel(ChannelViewModelParams("1"))
        val error = await { viewModel.error.value }
        assertTrue(error.isUnauthorised())
        assertEquals("Unauthenticated.", error.message)
    }
}
