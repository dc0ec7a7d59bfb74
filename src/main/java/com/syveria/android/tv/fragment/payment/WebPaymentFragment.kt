/*
 * Shows a payment web page in a dialog that cannot be cancelled, loading the url argument in a
 * WebView with JavaScript and DOM storage enabled. Whenever a page starts loading, the client sets
 * a flag once the page url contains the callback_results argument. That flag decides what Back
 * does. After the redirect, Back navigates home and clears the stack through the loading
 * destination. Before it, Back asks for confirmation and dismisses the dialog only if the first
 * option is chosen.
 */
package com.syveria.android.tv.fragment.payment

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.syveria.android.tv.databinding.WebPaymentFragmentBinding
import com.syveria.android.tv.navigationHome
import com.syveria.android.tv.widget.dialog.OptionDialogFragment
import com.syveria.android.tv.widget.dialog.OptionDialogType
import com.syveria.android.tv.widget.dialog.OptionListItem
import com.syveria.resources.R
import timber.log.Timber

class WebPaymentFragment : DialogFragment() {

    private var _binding: WebPaymentFragmentBinding? = null
    /**
     * Throws IllegalStateException if read while no view exists, so it is only used from
     * onCreateView onward.
     */
    private val binding: WebPaymentFragmentBinding
        get() = checkNotNull(_binding)

    /**
     * Once true it stays true, because onPageStarted checks again only while it is false.
     */
    private var isPaymentResultRedirected: Boolean = false

    override fun getTheme(): Int {
        return R.style.Theme_SyveRia_Dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops Back and outside taps from cancelling the dialog, so Back is handled only by the
        // dispatcher callback added in onCreateDialog.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast requires the base dialog to be a ComponentDialog, which supplies the
        // dispatcher. The callback is tied to the dialog as its lifecycle owner.
        val dialog = super.onCreateDialog(savedInstanceState) as ComponentDialog
        dialog.onBackPressedDispatcher.addCallback(dialog, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isPaymentResultRedirected) {
                    // Pops everything up to and including the loading destination, without saving
                    // state, then opens home as single top.
                    val options = NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(com.syveria.android.tv.R.id.nav_loading, true, false)
                        .build()
                    findNavController().navigate(navigationHome(), null, options, null)
                } else {
                    val options = arrayListOf(
                        OptionListItem("1", getString(R.string.locale_yes)),
                        OptionListItem("2", getString(R.string.logout_action_no))
                    )
                    val dialogFragment = OptionDialogFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("type", OptionDialogType.CONFIRM)
                            putString("title", "Payment")
                            putString("message", "Do you want to cancel payment?")
                            putParcelableArrayList("options", ArrayList(options))
                        }
                    }
                    // The index is a position in options, so 0 is the yes item. Any other choice
                    // only closes the prompt and leaves the payment page open.
                    dialogFragment.setSelectionListener { index:Int ->
                        dialogFragment.dismiss()
                        if (index == 0) {
                            dismiss()
                        }
                    }
                    // Shown on the child fragment manager, so the prompt belongs to this dialog
                    // fragment.
                    dialogFragment.show(childFragmentManager, "OptionDialog")
                }
            }
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = WebPaymentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.useWideViewPort = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // After the flag is set, later pages are not checked, so navigating away from the
                // callback page does not clear it. Without a callback_results argument, the flag
                // stays false.
                if (!isPaymentResultRedirected) {
                    arguments?.getString("callback_results")?.let { callbackResults ->
                        isPaymentResultRedirected = url?.contains(callbackResults) == true
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }

        arguments?.let {
            val url = it.getString("url")
            // Without a url argument nothing is loaded and the WebView stays empty.
            if (url != null) {
                Timber.v("Payment: $url")
                binding.webView.loadUrl(url)
            }
        }
    }
}
