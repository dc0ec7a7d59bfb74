/*
 * Holds one channel's playback data, its programme guide and load errors as LiveData for the UI,
 * and uploads log files. Loading starts in init when the params carry a channel id and again
 * whenever fetchChannelDetail is called. When the shared channel schedule duration is positive,
 * each response starts a cancellable coroutine. That coroutine waits the duration, re-requests the
 * channel and publishes only a changed manifest or deeplink. It then schedules itself again. The
 * single subscriptionQueue job is the shared state. Each new schedule cancels the previous one, so
 * at most one recheck is pending.
 */
package com.syveria.android.sdk.datamodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import ly.count.android.sdk.Countly
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.EpgChannel
import com.syveria.android.sdk.model.EpgChannelProgramGroup
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.BaseResponse
import com.syveria.android.sdk.network.ChannelPlayResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.utils.format

import java.io.File
import java.util.Date

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ChannelViewModel(args: ChannelViewModelParams) : ViewModel() {

	/**
	 * Channel live updates
	 */
	private var subscriptionQueue: Job? = null

	private val _error = MutableLiveData<NetworkRequestError>()
	val error: LiveData<NetworkRequestError> = _error

	private val _channel = MutableLiveData<ChannelPlayResponse>()
	val channel: LiveData<ChannelPlayResponse> = _channel

	private val _channelProgramGroups = MutableLiveData<List<EpgChannelProgramGroup>>()
	val channelProgramGroups: LiveData<List<EpgChannelProgramGroup>> = _channelProgramGroups

	fun currentChannel(): EpgChannel? = channel.value?.data

	init {
		if (args.channelId != null) {
			fetchChannelDetail(args.channelId)
		}
	}

	/**
	 * Full load with refresh=true. A transport failure retries once with retryOnce false and then
	 * stops, and a failure schedules no recheck.
	 */
	fun fetchChannelDetail(channelId: String, retryOnce: Boolean = true) {
		val queryItems = mapOf("refresh" to "true")
		OmsManager.channelPlayContent(
			channelId, queryItems,
			object : Callback<ChannelPlayResponse> {
				override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
					t.printStackTrace()
					if (retryOnce) fetchChannelDetail(channelId, false)
				}

				override fun onResponse(call: Call<ChannelPlayResponse>, response: Response<ChannelPlayResponse>) {
					if (response.isSuccessful) {
						_channel.value = response.body()
					} else {
						response.errorBody()?.string()?.let { errorBody ->
							errorBody.toApiError(response.code())?.let { _error.value = it }
						}
					}
					// Zero or a negative duration turns periodic rechecking off entirely.
					if (SharedManager.local.channelConfiguration.channelScheduleDuration > 0) {
						cancelSubscriptionQueue()
						subscriptionRecheck(channelId)
					}
				}

			})
	}

	/**
	 * Replaces any pending recheck with one that runs after channelScheduleDuration, passed to
	 * delay in milliseconds.
	 */
	internal fun subscriptionRecheck(channelId: String) {
		Timber.v("Channel subscriber validation check. " + Date().format("yyyy-MM-dd HH:mm:ss"))
		subscriptionQueue?.cancel()
		subscriptionQueue = viewModelScope.launch {
			val duration = SharedManager.local.channelConfiguration.channelScheduleDuration
			delay(duration)
			subscriptionRecheckTask(channelId)
		}
	}


	/**
	 * Runs only while a channel is loaded. A non-successful response clears the channel, so the
	 * next scheduled run finds none and the cycle ends.
	 */
	private fun subscriptionRecheckTask(channelId: String) {
		if (currentChannel() != null) {
			val queryItems = mapOf("refresh" to "false")
			OmsManager.channelPlayContent(
				channelId, queryItems,
				object : Callback<ChannelPlayResponse> {
					override fun onFailure(call: Call<ChannelPlayResponse>, t: Throwable) {
						t.printStackTrace()
						subscriptionRecheck(channelId)
					}

					@Suppress("UNNECESSARY_SAFE_CALL")
					override fun onResponse(
						call: Call<ChannelPlayResponse>,
						response: Response<ChannelPlayResponse>
					) {
						if (response.isSuccessful) {
							// Only the part before "?" is compared. For example, "x/m.m3u8?t=1"
							// and "x/m.m3u8?t=2" count as the same manifest and trigger no update.
							val u1 = currentChannel()?.channelUrl?.split("?")
							val u2 = response.body()?.data?.channelUrl?.split("?")

							// Check if the new manifest is different than current one to make a channel refresh.
							// Check also if deeplink configuration url is changed to refresh channel data
							val res1 = (currentChannel()?.channelDeeplinkUrl() != response.body()?.data?.channelDeeplinkUrl())

							if (u1?.get(0) != u2?.get(0) || res1) {
								_channel.value = response.body()
							}
						} else {
							_channel.value = null
							response.errorBody()?.string()?.let { errorBody ->
								errorBody.toApiError(response.code())?.let { _error.value = it }
							}
						}
						// Reschedules after every response, successful or not, keeping the polling
						// loop going.
						subscriptionRecheck(channelId)
					}
				}
			)
		}
	}

	/**
	 * Publishes an empty list on failure or a null body, so observers always get a list.
	 */
	fun fetchChannelEpgGuide(id: String) {
		OmsManager.channelProgrammeGuide(
			id,
			object : Callback<List<EpgChannelProgramGroup>> {
				override fun onFailure(call: Call<List<EpgChannelProgramGroup>>, t: Throwable) {
					_channelProgramGroups.value = listOf()
				}

				override fun onResponse(
					call: Call<List<EpgChannelProgramGroup>>,
					response: Response<List<EpgChannelProgramGroup>>
				) {
					_channelProgramGroups.value = response.body() ?: listOf()
				}
			})
	}

	/**
	 * Sends the file as multipart part "file" named after the file. The completion receives true
	 * whether the upload fails or the server returns any status.
	 */
	fun uploadLogFile(
		logMeta: Map<String, String>,
		logFile: File,
		completion: SharedCallback<Boolean?>
	) {
		val requestFile = logFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
		val bodyPart = MultipartBody.Part.createFormData(
			"file",
			logFile.name,
			requestFile
		)

		OmsManager.logUpload(
			logMeta,
			bodyPart,
			object : Callback<BaseResponse> {
				override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
					t.printStackTrace()
					// Transport failures are reported to Countly as handled exceptions with call
					// segmentation.
					Countly.sharedInstance()?.crashes()
						?.recordHandledException(t, call.toSegmentation())
					completion.onCallback(true)
				}

				override fun onResponse(
					call: Call<BaseResponse>,
					response: Response<BaseResponse>
				) {
					completion.onCallback(true)
				}
			})
	}

	internal fun cancelSubscriptionQueue() {
		// The early return means the release message is logged only when a job actually existed.
		if (subscriptionQueue == null) return
		subscriptionQueue?.cancel()
		subscriptionQueue = null
		Timber.v("Channel subscriber validation released.")
	}

	fun onReleased() {
		cancelSubscriptionQueue()
	}

	override fun onCleared() {
		super.onCleared()
		subscriptionQueue?.cancel()
		subscriptionQueue = null
	}

	/**
	 * Builds a ChannelViewModel from args regardless of the requested modelClass.
	 */
	class Factory(private val args: ChannelViewModelParams) : ViewModelProvider.Factory {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			@Suppress("UNCHECKED_CAST") return ChannelViewModel(args) as T
		}
	}
}
