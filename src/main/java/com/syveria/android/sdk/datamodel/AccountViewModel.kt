/*
 * Drives an account screen with five tabs whose labels come from string resources. Creating it
 * selects the first tab and asks OmsManager for the signed-in user and CAS messages. A successful
 * user response is published as account tab data. Any HTTP response to that request, successful or
 * not, then triggers a linked-device request keyed by the cached username. loadCategory switches
 * tabs by matching the chosen name against the same resource strings and publishes an
 * AccountDataModel built from the cached user or messages.
 */
package com.syveria.android.sdk.datamodel

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ly.count.android.sdk.Countly
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.model.CasMessageModel
import com.syveria.android.sdk.model.LinkDevice
import com.syveria.android.sdk.model.MovieCategoryFilter
import com.syveria.android.sdk.model.User
import com.syveria.android.sdk.network.AuthResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.utils.StoreKey
import com.syveria.resources.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountViewModel(args: AccountViewModelParams) : ViewModel() {

    /**
     * Used both to label the categories and to match them in loadCategory, so labels and matching
     * always use the same locale.
     */
    private val resources: Resources = args.resources

    private val _categories = MutableLiveData<List<MovieCategoryFilter>>()
    val categories: LiveData<List<MovieCategoryFilter>> = _categories

    private val loadingStateLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loadingStateLiveData

    private val _account = MutableLiveData<User>()
    private val account: LiveData<User> = _account

    private val _data = MutableLiveData<AccountDataModel>()
    val data: LiveData<AccountDataModel> = _data

    private val _messages = MutableLiveData<List<CasMessageModel>>()
    val messages: LiveData<List<CasMessageModel>> = _messages

    private val _devices = MutableLiveData<List<LinkDevice>>()
    private val devices: LiveData<List<LinkDevice>> = _devices
    /**
     * Leaves out the device whose uuid equals the stored SYVERIA_DEVICE_ID. Returns null until
     * fetchDevices has stored a list.
     */
    fun devices(): List<LinkDevice>? = devices.value?.filter {
        it.uuid != StoreKey.SYVERIA_DEVICE_ID.asString()
    }

    fun account(): User? = account.value

    fun setCategories(value: List<MovieCategoryFilter>) {
        _categories.value = value
    }

    init {

        // Ids 1 to 5 follow display order, and only the first item starts selected.
        val categories = listOf(
            MovieCategoryFilter(1, resources.getString(R.string.account)),
            MovieCategoryFilter(2, resources.getString(R.string.account_sub_accounts)),
            MovieCategoryFilter(3, resources.getString(R.string.account_packages)),
            MovieCategoryFilter(4, resources.getString(R.string.account_channels)),
            MovieCategoryFilter(5, resources.getString(R.string.account_notifications)),
        ).apply {
            firstOrNull()?.isSelected = true
        }
        this._categories.value = categories

        // Both requests start at once. The device list waits for the user response because it
        // needs the username.
        fetchAuthUserDetail()
        getAccountMessages()

    }

    /**
     * Example: picking id 3 leaves only item 3 selected and publishes its packages. A name
     * matching none of the five strings updates the selection but publishes no data.
     */
    fun loadCategory(category: MovieCategoryFilter) {
        // The items are mutated in place, so observers holding the old list see the change too.
        val categories = this.categories.value ?: emptyList()
        categories.forEach {
            it.isSelected = it.id == category.id
        }
        _categories.value = categories
        when (category.name) {
            resources.getString(R.string.account) -> {
                _data.value = AccountDataModel(
                    user = account.value
                )
            }
            // Copies the stbDevice packages, or uses an empty list if the user or stbDevice is not
            // loaded yet.
            resources.getString(R.string.account_packages) -> {
                _data.value = AccountDataModel(
                    packages = this.account.value?.stbDevice?.alacartePackages?.toList() ?: emptyList()
                )
            }
            resources.getString(R.string.account_channels) -> {
                _data.value = AccountDataModel(
                    channels = this.account.value?.stbDevice?.alacarteChannels?.toList() ?: emptyList()
                )
            }
            // The sub-accounts tab always gets an empty list.
            resources.getString(R.string.account_sub_accounts) -> {
                _data.value = AccountDataModel(
                    subAccounts = emptyList()
                )
            }
            // Reads the last messages response, or an empty list if it has not arrived.
            resources.getString(R.string.account_notifications) -> {
                _data.value = AccountDataModel(
                    notifications = messages.value?.toList() ?: emptyList()
                )
            }
        }
    }

    /**
     * Sends devices=true. A success replaces the current tab data with the account view, whichever
     * tab is selected.
     */
    fun fetchAuthUserDetail() {
        val args = mapOf(
            "devices" to "true"
        )
        OmsManager.authAccount(args, object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                // On a non-success status the account keeps its old value, possibly null, and
                // fetchDevices still runs.
                if (response.isSuccessful) {

                    // get user account details
                    _account.value = response.body()?.auth

                    // set user details to data model
                    _data.value = AccountDataModel(
                        user = account.value
                    )

                }

                // fetch the devices linked to the account
                fetchDevices()

            }

            // A transport failure is recorded in Countly as a handled exception, and devices are
            // not fetched.
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }
        })
    }

    /**
     * Stores messages only on success; loadCategory reads them when the notifications tab is
     * chosen.
     */
    private fun getAccountMessages() {
        OmsManager.authAccountMessages(object : Callback<List<CasMessageModel>> {
            override fun onResponse(
                call: Call<List<CasMessageModel>>,
                response: Response<List<CasMessageModel>>
            ) {
                if (response.isSuccessful) {
                    _messages.value = response.body()
                }
            }

            override fun onFailure(call: Call<List<CasMessageModel>>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }
        })
    }

    /**
     * Sends an empty username when no account has loaded.
     */
    private fun fetchDevices() {
        OmsManager.devices(
            account.value?.username ?: "",
            object : Callback<List<LinkDevice>> {
                override fun onResponse(call: Call<List<LinkDevice>>, response: Response<List<LinkDevice>>) {
                    // The body is stored whatever the status, and an unsuccessful Retrofit
                    // response has a null body, so devices() then returns null.
                    _devices.value = response.body()
                }

                override fun onFailure(call: Call<List<LinkDevice>>, t: Throwable) {
                    Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                    t.printStackTrace()
                }

            })
    }

    /**
     * Removes the device only from the local list, matched by equality. A fresh list is set so
     * observers get a new value. If devices were never loaded, the value stays null.
     */
    fun removeDevice(device: LinkDevice) {
        val list = _devices.value?.toMutableList()
        list?.remove(device)
        _devices.value = list
    }

    /**
     * Ignores modelClass and always builds an AccountViewModel with the given params, cast
     * unchecked to T.
     */
    class Factory(private val args: AccountViewModelParams) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccountViewModel(args) as T
        }
    }

}
