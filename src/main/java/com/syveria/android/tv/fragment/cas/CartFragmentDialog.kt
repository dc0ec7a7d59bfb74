/*
 * Runs a purchase flow against the OMS cart API in a full-screen dialog. onViewCreated creates a
 * cart. Every cart answer, whether from creation or from a selection change, goes through one
 * shared callback to showCart, which redraws the list and totals and keeps the latest cart for
 * checkout. Selecting a product flips its flag and sends the whole selected set with the cart
 * token, and the server returns the recalculated cart. checkout needs a stored cart and a payment
 * method; its answer opens WebPaymentFragment with the payment URL.
 */
package com.syveria.android.tv.fragment.cas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syveria.android.sdk.SharedManager
import com.syveria.android.sdk.listeners.SharedCallback
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.toApiError
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.request.CartCheckoutRequest
import com.syveria.android.sdk.network.request.CartPaymentResponse
import com.syveria.android.sdk.network.request.CartProductRequest
import com.syveria.android.sdk.network.request.CartResponse
import com.syveria.android.tv.adapter.BasicListAdapter
import com.syveria.android.tv.adapter.ListBasicModel
import com.syveria.android.tv.databinding.CartFragmentDialogBinding
import com.syveria.android.tv.fragment.payment.WebPaymentFragment
import com.syveria.resources.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Buy add-on packages: a new cart lists the add-ons (those already active cannot be chosen), a
 * choice updates the cart and its totals, and Checkout opens the payment page of the first payment
 * method (WebPaymentFragment). The callback then gets true (the caller reloads); without a callback
 * the dialog closes.
 */
class CartFragmentDialog : DialogFragment() {

    private var binding: CartFragmentDialogBinding? = null
    /**
     * When null, a successful checkout closes this dialog instead of reporting to a caller.
     */
    private var callback: SharedCallback<Any?>? = null
    /**
     * Latest cart from the server. It is null until the first successful answer, and checkout does
     * nothing while it is null.
     */
    private var cart: CartResponse? = null

    fun callbackListener(listener: SharedCallback<Any?>) {
        callback = listener
    }

    override fun getTheme() = R.style.Theme_SyveRia_Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CartFragmentDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /** The list and the summary side by side need the whole screen (a dialog window wraps its content). */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnCheckout?.setOnClickListener { checkout() }
        loading(true)
        // Loading is shown before the request, so Checkout stays disabled until a cart exists.
        OmsManager.cartCreate(cartCallback)
    }

    /**
     * A property, so cart creation and every selection change share it; each successful answer
     * replaces the cart shown.
     */
    private val cartCallback = object : Callback<CartResponse> {
        override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
            loading(false)
            val body = response.body()
            // A successful answer with no body is treated as an error. Its message is null because
            // there is no error body.
            if (response.isSuccessful && body != null) showCart(body)
            else showError(response.errorBody()?.string()?.toApiError(response.code())?.message)
        }

        override fun onFailure(call: Call<CartResponse>, t: Throwable) {
            loading(false)
            showError(NetworkRequestError(t).message)
        }
    }

    private fun showCart(cart: CartResponse) {
        this.cart = cart
        // Without a configuration the symbol is empty, and a row reads e.g. "Basic:  4.99" with
        // two spaces.
        val currency = SharedManager.safeOmsConfiguration()?.currency?.currencySymbol ?: ""
        val products = cart.products ?: emptyList()
        // The click handler captures this cart's products and token. The adapter is rebuilt on
        // each answer, so a click always acts on the latest cart.
        val adapter = BasicListAdapter(SharedCallback { item ->
            val product = products.find { it.code == item.id } ?: return@SharedCallback
            // Clicks on active add-ons are ignored, so these can never be added to or removed from
            // the selection.
            if (product.isSubscribed) return@SharedCallback
            product.isSelected = !product.isSelected
            loading(true)
            // Sends every selected product, not only the toggled one, e.g. selecting B while A is
            // selected sends A and B.
            OmsManager.cartProducts(CartProductRequest(cart.cartToken, products.filter { it.isSelected }), cartCallback)
        })
        adapter.submitList(products.map {
            // An active add-on reads e.g. "Sports: $ 9.99 (active)".
            val state = if (it.isSubscribed) " (active)" else ""
            ListBasicModel(it.code, "${it.name}: $currency ${it.cost}$state", it.isSelected)
        })
        binding?.recyclerView?.adapter = adapter
        binding?.textSubTotal?.text = "${getString(com.syveria.android.tv.R.string.cart_subtotal)}: $currency ${cart.summary.subTotal}"
        binding?.textTax?.text = "${getString(com.syveria.android.tv.R.string.cart_tax)}: $currency ${cart.summary.tax}"
        binding?.textTotal?.text = "${getString(com.syveria.android.tv.R.string.cart_total)}: $currency ${cart.summary.total}"
        // A successful cart hides any earlier error.
        binding?.textError?.visibility = View.GONE
        binding?.recyclerView?.requestFocus()
    }

    private fun checkout() {
        val cart = cart ?: return
        // The cart's own payment methods come first. The configuration's list is used only when
        // the cart's list is null; an empty cart list ends checkout without that fallback. Only
        // the first method is used.
        val payment = (cart.payments ?: SharedManager.safeOmsConfiguration()?.payments)?.firstOrNull() ?: return
        loading(true)
        OmsManager.cartCheckout(CartCheckoutRequest(cart.cartToken, payment.code), object : Callback<CartPaymentResponse> {
            override fun onResponse(call: Call<CartPaymentResponse>, response: Response<CartPaymentResponse>) {
                loading(false)
                if (!isAdded) return
                val url = response.body()?.paymentUrl
                if (!response.isSuccessful || url == null) {
                    // Prefers the parsed error body. A successful answer without a URL falls back
                    // to the message in the response body.
                    showError(response.errorBody()?.string()?.toApiError(response.code())?.message ?: response.body()?.message)
                    return
                }
                // Shown on the parent's fragment manager, so the payment page does not depend on
                // this dialog, which may be dismissed right after.
                WebPaymentFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", url)
                        // The chosen method's callbackResults travel with the URL to the payment
                        // page.
                        putString("callback_results", payment.callbackResults)
                    }
                }.show(parentFragmentManager, "WebPaymentFragment")
                // With a callback set, this dialog stays open and the caller gets true; without
                // one, it dismisses itself.
                callback?.onCallback(true) ?: dismiss()
            }

            override fun onFailure(call: Call<CartPaymentResponse>, t: Throwable) {
                loading(false)
                showError(NetworkRequestError(t).message)
            }
        })
    }

    /**
     * Wraps every request. Checkout is disabled while a cart update is pending, so it never starts
     * from a cart whose new selection the server has not confirmed.
     */
    private fun loading(isLoading: Boolean) {
        binding?.loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding?.btnCheckout?.isEnabled = !isLoading
    }

    private fun showError(message: String?) {
        binding?.textError?.text = message
        binding?.textError?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
