/*
 * Collects a profile's name, content rating, kids flag and parental-lock flag, then sends them to
 * the OMS service as a new profile or as an update. When a "profile" argument is passed, the
 * fields start from it. The four choice fields hold all the state: every button handler changes
 * one of them and calls showChoices, which redraws the rating label and the paired buttons from
 * those fields. submit checks the name and rating before any request and shows loading on the
 * submit button. On success it posts an empty "AccountProfile" result and pops back; on failure
 * the message stays in textError.
 */
package com.syveria.android.tv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.model.AccountProfileModel
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.BaseResponse
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.AccountProfileForm
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.ProfileCreateFragmentBinding
import com.syveria.android.tv.textString
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates a profile of the account, or edits the one passed as "profile": name, content rating (from
 * the OMS configuration), kids and parental-lock choices. A saved profile is reported to the account
 * screen as fragment result "AccountProfile".
 */
class ProfileCreateFragment : BaseFragment() {

    private var binding: ProfileCreateFragmentBinding? = null
    /**
     * Non-null only when editing. Its id decides between create and update, and its icon is copied
     * into the form unchanged.
     */
    private var profile: AccountProfileModel? = null
    /**
     * Holds the code of the chosen rating, not its display name. It is null until chosen or
     * prefilled, and submit refuses to send while it is null.
     */
    private var contentRating: String? = null
    /**
     * Starts false for a new profile; onViewCreated overwrites it from the edited profile.
     */
    private var isKids = false
    private var parentalLock = false

    override fun hasNavigationBar() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileCreateFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        profile = arguments?.getParcelable("profile")
        // Edit mode: relabels the title and button with the update text and seeds the state
        // fields, so the showChoices call below reflects the existing profile.
        profile?.let {
            binding?.textTitle?.text = getString(R.string.profile_update)
            binding?.btnSubmit?.text = getString(R.string.profile_update)
            binding?.inputCustomerName?.setText(it.name)
            contentRating = it.contentRating
            isKids = it.isKids
            parentalLock = it.parentalLock
        }
        // Runs once before any click so the buttons match the state. For a new profile both
        // negative buttons show as selected and the rating label is empty.
        showChoices()

        binding?.btnContentRating?.setOnClickListener {
            // Read on each click, so the dialog reflects the configuration at that moment; with no
            // configuration the dialog has no items. The chosen index points into this same
            // captured list, so the stored code matches the item shown.
            val ratings = SharedManager.safeOmsConfiguration()?.contentRatings ?: emptyList()
            showDialog(
                title = getString(R.string.profile_content_rating_title),
                message = getString(R.string.profile_content_rating_summary),
                items = ratings.map { OptionListItem(it.code, it.name) }
            ) { index ->
                contentRating = ratings[index].code
                showChoices()
            }
        }
        // Each positive/negative pair acts as one choice: the field is set, and showChoices marks
        // one button selected and its partner unselected.
        binding?.btnKidPositive?.setOnClickListener { isKids = true; showChoices() }
        binding?.btnKidNegative?.setOnClickListener { isKids = false; showChoices() }
        binding?.btnPinPositive?.setOnClickListener { parentalLock = true; showChoices() }
        binding?.btnPinNegative?.setOnClickListener { parentalLock = false; showChoices() }
        binding?.btnSubmit?.setOnClickListener { submit() }
        binding?.inputCustomerName?.requestFocus()
    }

    private fun showChoices() {
        // Finds the display name for the stored code. If the code is not in the current
        // configuration, the raw code is shown instead.
        val rating = SharedManager.safeOmsConfiguration()?.contentRatings?.find { it.code == contentRating }
        binding?.textContentRating?.text = rating?.name ?: contentRating
        binding?.btnKidPositive?.isSelected = isKids
        binding?.btnKidNegative?.isSelected = !isKids
        binding?.btnPinPositive?.isSelected = parentalLock
        binding?.btnPinNegative?.isSelected = !parentalLock
    }

    private fun submit() {
        // A missing binding gives an empty name, which then fails the blank check.
        val name = binding?.inputCustomerName?.textString() ?: ""
        // Clears the previous message first, so an old error does not stay on screen once
        // validation passes.
        binding?.textError?.apiErrorMessage(null)
        if (name.isBlank()) {
            binding?.textError?.apiErrorMessage(getString(R.string.auth_name_required))
            return
        }
        // Copied to a local so the null check smart-casts for the form below.
        val rating = contentRating
        if (rating == null) {
            binding?.textError?.apiErrorMessage(getString(R.string.profile_select_content_rating_dialog))
            return
        }
        // The icon comes from the edited profile, so a new profile is sent with a null icon.
        val form = AccountProfileForm(name, profile?.icon, rating, parentalLock, isKids)
        val callback = object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // The answer can arrive after the fragment has left; without this check,
                // setFragmentResult and findNavController would run on a detached fragment.
                if (!isAdded) return
                binding?.btnSubmit?.setLoading(false)
                if (response.isSuccessful) {
                    // The result carries no data; only its arrival under this key matters to the
                    // listener.
                    setFragmentResult("AccountProfile", bundleOf())
                    findNavController().popBackStack()
                } else {
                    // Turns the error body into the API error's message. Each step is null-safe,
                    // so a missing body yields a null message.
                    binding?.textError?.apiErrorMessage(response.errorBody()?.string()?.toApiError()?.message)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (!isAdded) return
                binding?.btnSubmit?.setLoading(false)
                binding?.textError?.apiErrorMessage(NetworkRequestError(t).message)
            }
        }
        // Set before the call so the button shows loading while the request is pending; both
        // callback branches clear it.
        binding?.btnSubmit?.setLoading(true)
        // With no profile, or a profile without an id, a new profile is created. Otherwise the id
        // is sent as text, e.g. id 7 becomes "7".
        val id = profile?.id
        if (id == null) OmsManager.accountProfileCreate(form, callback)
        else OmsManager.accountProfileUpdate("$id", form, callback)
    }
}
