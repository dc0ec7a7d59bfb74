/*
 * Builds a single Retrofit client for the OMS backend and sends every request through it. Callers
 * use the public wrappers. Each one takes a Retrofit Callback, finds the matching endpoint on the
 * private OmsService interface and enqueues the call, so results arrive asynchronously through
 * OkHttp rather than being returned. Requests pass through a logging interceptor,
 * OmsHeaderInterceptor and an IPv4-only DNS resolver, and Moshi converts bodies to and from the
 * model types. The only shared state is the service field, which configure() fills on first access
 * and can rebuild later; while it is null, a wrapper starts no request and its callback is never
 * called.
 */
package com.syveria.android.sdk.network

import com.syveria.android.sdk.model.AppConfiguration
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelCategory
import com.syveria.android.sdk.datamodel.EpgChannelProgramResponse
import com.syveria.android.sdk.model.EpgChannelProgram
import com.syveria.android.sdk.model.EpgChannelProgramGroup
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.sdk.model.MenuContentModel
import com.syveria.android.sdk.model.NameValueModel
import com.syveria.android.sdk.model.OmsConfiguration
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.sdk.model.VoucherData
import com.syveria.android.sdk.network.factory.MoshiDateAdapterFactory
import com.syveria.android.sdk.network.header.OmsHeaderInterceptor
import com.syveria.android.sdk.network.request.AccountProfileForm
import com.syveria.android.sdk.network.request.AuthRequest
import com.syveria.android.sdk.network.request.CartCheckoutRequest
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.network.request.CartProductRequest
import com.syveria.android.sdk.network.request.CartResponse
import com.syveria.android.sdk.network.request.LoginRequest
import com.syveria.android.sdk.network.request.OtpCodeRequest
import com.syveria.android.sdk.network.request.SignInRequest
import com.syveria.android.sdk.network.request.SignInVoucherRequest
import com.syveria.android.sdk.network.request.SignUpDataRequest
import com.syveria.android.sdk.network.request.SubscriptionRequest
import com.syveria.android.sdk.network.request.TokenResponse
import com.syveria.android.sdk.network.request.VoucherRedeemRequest
import com.syveria.android.sdk.network.request.WalletCreateResponse
import com.syveria.android.sdk.network.request.WalletTransactionRequest
import com.syveria.android.sdk.network.response.GPayBarcodeResponse
import com.syveria.android.sdk.utils.StoreKey
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.Inet4Address
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import timber.log.Timber

/**
 * Being an object, it is created on first access, so init has already built the client before any
 * wrapper runs.
 */
internal object OmsManager {

	/**
	 * Read on every wrapper call, so a later configure() changes only requests enqueued afterward;
	 * a call already enqueued keeps the client it was created from.
	 */
	private var service: OmsService? = null

	init {
		// Without this the field would stay null and every wrapper would skip its request without
		// any error.
		configure()
	}

	/**
	 * Rebuilds the converter, HTTP client and service proxy from scratch. The base URL is read
	 * from StoreKey.OMS_BASE_URL only here, so a changed stored URL takes effect only after
	 * another configure(). Retrofit rejects a base URL whose path does not end in a slash. Because
	 * every endpoint path below begins with a slash, only the scheme, host and port of the base
	 * URL are kept: a base whose path is /oms/ still yields the path /api/v7/feedbacks.
	 */
	fun configure() {
		// Moshi tries adapters in the order they were added, so the Date adapter handles Date
		// fields, and KotlinJsonAdapterFactory, added last, uses reflection only for the remaining
		// Kotlin classes.
		val requestMoshi = Moshi.Builder().add(Date::class.java, MoshiDateAdapterFactory()).add(KotlinJsonAdapterFactory()).build()
		val converterFactory = MoshiConverterFactory.create(requestMoshi)
		// Both interceptors are application interceptors and run in the order added, so the logger
		// sees each request before OmsHeaderInterceptor adds to it. Connect and read timeouts are
		// 10 seconds each. Because the DNS filter drops every IPv6 address, a host that resolves
		// only to IPv6 yields an empty list, and the call fails with UnknownHostException in
		// onFailure.
		service = Retrofit.Builder()
			.addConverterFactory(converterFactory)
			.baseUrl(StoreKey.OMS_BASE_URL.asString())
			.client(
				OkHttpClient.Builder()
					.addInterceptor(HttpLoggingInterceptor {
						// BASIC level writes only the request line and the response code, URL,
						// duration and size, never headers or bodies, at verbose priority under
						// the OkHttp tag.
						Timber.tag("OkHttp").v(it)
					}.setLevel(HttpLoggingInterceptor.Level.BASIC))
					.connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(10, TimeUnit.SECONDS)
					.addInterceptor(OmsHeaderInterceptor())
					// resolve to IPv4 addresses only
					.dns(object : Dns { override fun lookup(hostname: String) =
						Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>()
					}).build()
			).build().create(OmsService::class.java)
	}

	//region OMS Apis
	fun appConfiguration(identifier: String, deviceModel: String, callback: Callback<AppConfiguration>) {
		// Every wrapper follows this pattern and returns at once. The callback receives onResponse
		// for any HTTP reply, including non-2xx ones whose body is null, or onFailure for network
		// and conversion errors.
		service?.appConfiguration(identifier, deviceModel)?.enqueue(callback)
	}

	fun omsConfiguration(callback: Callback<OmsConfiguration>) {
		service?.omsConfiguration()?.enqueue(callback)
	}

	fun authSignUp(request: SignUpDataRequest, callback: Callback<AuthResponse>) {
		service?.authSignUp(request)?.enqueue(callback)
	}

	fun authRedirect(request: AuthRequest, callback: Callback<AuthResponse>) {
		// Shares the single-sign-in endpoint with authSingleSignIn and authSingleSignInVoucher;
		// only the body type, and so the JSON sent, differs.
		service?.authRedirect(request)?.enqueue(callback)
	}

	fun authSingleSignIn(request: SignInRequest, callback: Callback<AuthResponse>) {
		service?.authSingleSignIn(request)?.enqueue(callback)
	}

	/** Token for QR sign-in, shown on the welcome screen and confirmed from the mobile app. */
	fun authLoginQrcode(callback: Callback<TokenResponse>) {
		service?.authLoginQrcode()?.enqueue(callback)
	}

	fun authLogin(request: LoginRequest, callback: Callback<AuthResponse>) {
		service?.authLogin(request)?.enqueue(callback)
	}

	/**
	 * The map is sent as a flat JSON object with one field per entry.
	 */
	fun authSignupVerification(request: Map<String, String>, callback: Callback<TokenResponse>) {
		service?.authSignupVerification(request)?.enqueue(callback)
	}

	fun authSignupCodeVerification(request: OtpCodeRequest, callback: Callback<AuthResponse>) {
		service?.authSignupCodeVerification(request)?.enqueue(callback)
	}

	fun authTokenRefresh(request: SignInRequest, callback: Callback<AuthResponse>) {
		service?.authTokenRefresh(request)?.enqueue(callback)
	}

	fun authSingleSignInVoucher(request: SignInVoucherRequest, callback: Callback<AuthResponse>) {
		service?.authSingleSignInVoucher(request)?.enqueue(callback)
	}

	/**
	 * Entries become URL-encoded query parameters of a GET.
	 */
	fun authAccount(request: Map<String, String>, callback: Callback<AuthResponse>) {
		service?.authAccount(request)?.enqueue(callback)
	}

	fun authAccountSubscription(request: Map<String, String>, onCall: Callback<AuthResponse>) {
		service?.authAccountSubscription(request)?.enqueue(onCall)
	}

	/**
	 * With the converter's default settings, entries whose value is null are left out of the JSON
	 * instead of being sent as null.
	 */
	fun authAccountUpdate(request: Map<String, String?>, callback: Callback<BaseResponse>) {
		service?.authAccountUpdate(request)?.enqueue(callback)
	}

	fun accountProfileCreate(request: AccountProfileForm, callback: Callback<BaseResponse>) {
		service?.accountProfileCreate(request)?.enqueue(callback)
	}

	fun accountProfileUpdate(id: String, request: AccountProfileForm, callback: Callback<BaseResponse>) {
		service?.accountProfileUpdate(id, request)?.enqueue(callback)
	}

	fun authAccountMessages(callback: Callback<List<CasMessageModel>>) {
		service?.authAccountMessages()?.enqueue(callback)
	}

	fun accountMessagesReadAll(callback: Callback<BaseResponse>) {
		service?.accountMessagesReadAll()?.enqueue(callback)
	}

	fun voucherRedeem(request: VoucherRedeemRequest, callback: Callback<VoucherData>) {
		service?.v7VoucherRedeem(request)?.enqueue(callback)
	}

	/**
	 * Reads a fixed channels.json resource, with the map appended as query parameters.
	 */
	fun fetchChannels(request: Map<String, String>, callback: Callback<List<EpgChannel>>) {
		service?.fetchChannels(request)?.enqueue(callback)
	}

	fun channelCategories(callback: Callback<List<EpgChannelCategory>>) {
		service?.channelCategories()?.enqueue(callback)
	}

	/**
	 * This overload takes no id and reads the static guide for all channels; the overload taking
	 * an id calls the per-channel v7 endpoint and returns grouped programmes instead.
	 */
	fun channelProgrammeGuide(callback: Callback<List<EpgChannelProgram>>) {
		service?.channelProgrammeGuide()?.enqueue(callback)
	}

	fun menuContents(callback: Callback<List<MenuContentModel>>) {
		service?.menuContents()?.enqueue(callback)
	}

	/**
	 * Viewing-activity data goes out as query parameters on the playback GET, not as a body.
	 */
	fun channelPlayContent(channelId: String, viewingActivityData: Map<String, String>, callback: Callback<ChannelPlayResponse>) {
		service?.channelPlayContent(channelId, viewingActivityData)?.enqueue(callback)
	}


	fun channelProgrammeGuide(id: String, callback: Callback<List<EpgChannelProgramGroup>>) {
		service?.channelProgrammeGuide(id)?.enqueue(callback)
	}

	fun channelGuide(request: Map<String, String>, callback: Callback<EpgChannelProgramResponse>) {
		service?.channelGuide(request)?.enqueue(callback)
	}

	fun devices(username: String, callback: Callback<List<LinkDevice>>) {
		service?.devices(username)?.enqueue(callback)
	}

	/**
	 * The Long id is written into the path as its decimal text, so 42 becomes
	 * .../devices/42/logout.
	 */
	fun deviceLogout(username: String, id: Long, callback: Callback<DeviceLogoutResponse>) {
		service?.deviceLogout(username, id)?.enqueue(callback)
	}

	fun logUpload(request: Map<String, String>, part: MultipartBody.Part, callback: Callback<BaseResponse>) {
		service?.logUpload(request, part)?.enqueue(callback)
	}

	fun appStore(request: Map<String, String>, callback: Callback<List<AppStoreModel>>) {
		service?.appStore(request)?.enqueue(callback)
	}

	fun appStoreDetail(id: String, callback: Callback<AppStoreModel>) {
		service?.appStoreDetail(id)?.enqueue(callback)
	}

	/**
	 * Sends its map as query parameters of a POST; Retrofit supplies an empty request body.
	 */
	fun versionCheck(request: Map<String, String>, callback: Callback<BaseResponse>) {
		service?.versionCheck(request)?.enqueue(callback)
	}

	/**
	 * Targets an unversioned /api/auth path, unlike the v7 auth calls above.
	 */
	fun subscriptionCheck(request: SubscriptionRequest, onCall: Callback<BaseResponse>) {
		service?.subscriptionCheck(request)?.enqueue(onCall)
	}

	fun omsPaymentPartners(callback: Callback<List<PaymentPartner>>) {
		service?.omsPaymentPartners()?.enqueue(callback)
	}

	/**
	 * traceNumber is percent-encoded into a single path segment.
	 */
	fun walletGPayBarcode(traceNumber: String, callback: Callback<GPayBarcodeResponse>) {
		service?.walletGPayBarcode(traceNumber)?.enqueue(callback)
	}

	fun walletTransactionCreate(request: WalletTransactionRequest, callback: Callback<WalletCreateResponse>) {
		service?.walletTransactionCreate(request)?.enqueue(callback)
	}

	fun cartCreate(callback: Callback<CartResponse>) {
		service?.cartCreate()?.enqueue(callback)
	}

	fun cartProducts(request: CartProductRequest, callback: Callback<CartResponse>) {
		service?.cartProducts(request)?.enqueue(callback)
	}

	fun cartCheckout(request: CartCheckoutRequest, callback: Callback<CartPaymentResponse>) {
		service?.cartCheckout(request)?.enqueue(callback)
	}

	fun feedbacks(callback: Callback<List<NameValueModel>>) {
		service?.feedbacks()?.enqueue(callback)
	}

	/**
	 * Posts to the same path that feedbacks reads with GET, sending the map as a JSON object.
	 */
	fun feedbackSubmit(request: Map<String, String>, callback: Callback<BaseResponse>) {
		service?.feedbackSubmit(request)?.enqueue(callback)
	}
	//endregion

	private interface OmsService {
		@GET("/api/v7/cas/configuration?os=android")
		fun appConfiguration(@Query("identifier") identifier: String,@Query("deviceModel") deviceModel: String): Call<AppConfiguration>

		@GET("/api/v7/auth/oms-configuration")
		fun omsConfiguration(): Call<OmsConfiguration>

		@POST("/api/v7/auth/sign-up")
		fun authSignUp(@Body request: SignUpDataRequest): Call<AuthResponse>

		@POST("/api/v7/auth/single-sign-in")
		fun authRedirect(@Body request: AuthRequest): Call<AuthResponse>

		@POST("/api/v7/auth/single-sign-in")
		fun authSingleSignIn(@Body request: SignInRequest): Call<AuthResponse>

		@POST("/api/v7/auth/login-qrcode")
		fun authLoginQrcode(): Call<TokenResponse>

		@POST("/api/v7/auth/login")
		fun authLogin(@Body request: LoginRequest): Call<AuthResponse>

		@POST("/api/v7/auth/signup-verification")
		fun authSignupVerification(@Body request: Map<String, String>): Call<TokenResponse>

		@POST("/api/v7/auth/signup-code-verification")
		fun authSignupCodeVerification(@Body request: OtpCodeRequest): Call<AuthResponse>

		@POST("/api/v7/auth/token-refresh")
		fun authTokenRefresh(@Body request: SignInRequest): Call<AuthResponse>

		@POST("/api/v7/auth/single-sign-in")
		fun authSingleSignInVoucher(@Body request: SignInVoucherRequest): Call<AuthResponse>

		@GET("/api/v7/auth/account")
		fun authAccount(@QueryMap request: Map<String, String>): Call<AuthResponse>

		/**
		 * Although this is a POST, the map goes out as query parameters and the body is empty.
		 */
		@POST("/api/v7/auth/account/subscription")
		fun authAccountSubscription(@QueryMap request: Map<String, String>): Call<AuthResponse>

		@POST("/api/v7/auth/account")
		fun authAccountUpdate(@Body request: Map<String, String?>): Call<BaseResponse>

		@POST("/api/v7/auth/account/profiles")
		fun accountProfileCreate(@Body request: AccountProfileForm): Call<BaseResponse>

		/**
		 * The id is percent-encoded, so an id of a/b is sent as a%2Fb within one segment rather
		 * than adding a path level.
		 */
		@PUT("/api/v7/auth/account/profiles/{id}")
		fun accountProfileUpdate(@Path("id") id: String, @Body request: AccountProfileForm): Call<BaseResponse>

		@GET("/api/v7/auth/account/messages")
		fun authAccountMessages(): Call<List<CasMessageModel>>

		@POST("/api/v7/auth/account/messages/read-all")
		fun accountMessagesReadAll(): Call<BaseResponse>

		@POST("/api/v7/vouchers-redeem")
		fun v7VoucherRedeem(@Body request: VoucherRedeemRequest): Call<VoucherData>

		/**
		 * These /api/nginx paths fetch fixed .json resources, and any query map is appended to
		 * them.
		 */
		@GET("/api/nginx/channels.json")
		fun fetchChannels(@QueryMap request: Map<String, String>): Call<List<EpgChannel>>

		@GET("/api/nginx/channel-categories.json")
		fun channelCategories(): Call<List<EpgChannelCategory>>

		@GET("/api/nginx/channel-guide.json")
		fun channelProgrammeGuide(): Call<List<EpgChannelProgram>>

		@GET("/api/nginx/menu-contents.json")
		fun menuContents(): Call<List<MenuContentModel>>

		@GET("/api/v7/channel/{id}/playback")
		fun channelPlayContent(@Path("id") id: String, @QueryMap request: Map<String, String>): Call<ChannelPlayResponse>

		@GET("/api/v7/channel/{id}/programme-guide")
		fun channelProgrammeGuide(@Path("id") id: String): Call<List<EpgChannelProgramGroup>>

		@GET("/api/v7/channel-guide")
		fun channelGuide(@QueryMap request: Map<String, String>): Call<EpgChannelProgramResponse>

		@GET("/api/v7/auth/account/{username}/devices")
		fun devices(@Path("username") username: String): Call<List<LinkDevice>>

		@GET("/api/v7/auth/account/{username}/devices/{id}/logout")
		fun deviceLogout(@Path("username") username: String, @Path("id") id: Long): Call<DeviceLogoutResponse>

		@Multipart
		@POST("/api/v7/logs/upload")
		fun logUpload(@QueryMap request: Map<String, String>, @Part part: MultipartBody.Part): Call<BaseResponse>

		@GET("/api/v7/cas/app-store")
		fun appStore(@QueryMap request: Map<String, String>): Call<List<AppStoreModel>>

		@GET("/api/v7/cas/app-store/{id}")
		fun appStoreDetail(@Path("id") id: String): Call<AppStoreModel>

		@POST("/api/v7/version/check-update")
		fun versionCheck(@QueryMap request: Map<String, String>): Call<BaseResponse>

		@POST("/api/auth/subscriberAuthorize")
		fun subscriptionCheck(@Body request: SubscriptionRequest): Call<BaseResponse>

		/**
		 * The payment and wallet calls use the v5 path prefix, while most other calls use v7.
		 */
		@GET("/api/v5/payment-partners")
		fun omsPaymentPartners(): Call<List<PaymentPartner>>

		@POST("/api/v5/account/wallet/gpay/create-barcode/{traceNumber}")
		fun walletGPayBarcode(@Path("traceNumber") traceNumber: String): Call<GPayBarcodeResponse>

		@POST("/api/v5/account/wallet/create")
		fun walletTransactionCreate(@Body request: WalletTransactionRequest): Call<WalletCreateResponse>

		@POST("/api/v7/cart/create")
		fun cartCreate(): Call<CartResponse>

		@POST("/api/v7/cart/products")
		fun cartProducts(@Body request: CartProductRequest): Call<CartResponse>

		@POST("/api/v7/cart/checkout")
		fun cartCheckout(@Body request: CartCheckoutRequest): Call<CartPaymentResponse>

		/**
		 * Same path as feedbackSubmit; the HTTP method selects the operation.
		 */
		@GET("/api/v7/feedbacks")
		fun feedbacks(): Call<List<NameValueModel>>

		@POST("/api/v7/feedbacks")
		fun feedbackSubmit(@Body request: Map<String, String>): Call<BaseResponse>
	}

}
