/*
 * Shows a payment screen whose logo, title and description come from the fragment arguments, plus
 * a five-column grid of payment partners and a QR code built from a barcode request keyed by the
 * trace number. Once the view is created, the grid is configured first, then the partner request
 * and the barcode request are sent. Their callbacks update the UI through the binding, which may
 * already be gone. While the fragment is resumed, a local broadcast receiver listens for payment
 * notifications and opens the movie detail screen with autoplay for the passed media id.
 */
package com.syveria.android.tv.fragment.payment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidmads.library.qrgenearator.QRGEncoder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import coil.load
import com.rubensousa.dpadrecyclerview.spacing.DpadGridSpacingDecoration
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.model.NetworkRequestError
import com.syveria.android.sdk.model.PaymentPartner
import com.syveria.android.sdk.toSegmentation
import com.syveria.android.sdk.extentions.apiErrorMessage
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.response.GPayBarcodeResponse
import com.syveria.android.tv.R
import com.syveria.android.tv.databinding.IconGpayBarcodeFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class IconGpayBarcodeFragment : BaseFragment() {


    /**
     * Set only between onCreateView and onDestroyView. A callback that arrives after that finds
     * null and skips its UI updates through the ?. chains.
     */
    private var binding: IconGpayBarcodeFragmentBinding? = null

    private val paymentBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.v("Payment notification received.")
            val data = intent?.extras

            // Any string under type triggers navigation, whatever its content. A notification
            // without one is ignored.
            if (data?.getString("type") != null) {
                findNavController().navigate(R.id.nav_movie_detail, Bundle().apply {
                    putString("media_id", arguments?.getString("media_id"))
                    putBoolean("autoPlay", true)
                }, NavOptions.Builder().setPopUpTo(R.id.nav_movie_detail, true).build())
            }
        }
    }

    override fun fragmentFocusRedirect() {
        binding?.recyclerView?.requestFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IconGpayBarcodeFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        setupGridRecyclerView()
        fetchOmsPaymentPartners()
        // Both requests are asynchronous, so the grid and the QR code can fill in in either order.
        createQrCode()
    }

    private fun setupUi() {
        binding?.contentProviderImageView?.apply {
            load(arguments?.getString("logo"))
        }
        binding?.headerTitle?.text = arguments?.getString("title")
        binding?.descriptionText?.text = arguments?.getString("description")
    }

    private fun createQrCode() {
        // A missing argument does not stop the request, which is then sent with an empty trace
        // number.
        val traceNumber = arguments?.getString("traceNumber") ?: ""
        OmsManager.walletGPayBarcode(traceNumber, object : Callback<GPayBarcodeResponse> {
            override fun onFailure(call: Call<GPayBarcodeResponse>, t: Throwable) {
                // The failure is recorded in Countly as a handled exception, with segmentation
                // built from the call, before the message is shown and the loading view is hidden.
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
                val error = NetworkRequestError(t)
                binding?.textError?.apiErrorMessage(error.message)
                binding?.loadingView?.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<GPayBarcodeResponse>,
                response: Response<GPayBarcodeResponse>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        if (data.respCode?.rc == "0000") { // "0000" is the success code
                            // The 250dp dimension is turned into whole pixels for the QR side. If
                            // the view is already destroyed, the callback returns here and touches
                            // nothing else.
                            val width = binding?.root?.resources?.getDimension(com.syveria.resources.R.dimen.dimen250dp)?.toInt() ?: return
                            // Encodes qrdata as text into a square bitmap whose side is that
                            // width.
                            val qrcdEncoder = QRGEncoder(data.privateData?.qrdata,null, "TEXT_TYPE",width)
                            binding?.imageQrCode?.setImageBitmap(qrcdEncoder.bitmap)
                            // The loading view is hidden once the QR is shown.
                            binding?.loadingView?.visibility = View.GONE
                        } else {
                            // A successful HTTP reply that carries another response code shows the
                            // server's own message. Every branch in onResponse hides the loading
                            // view, apart from the early return above.
                            binding?.textError?.apiErrorMessage(data.respCode?.msg)
                            binding?.loadingView?.visibility = View.GONE
                        }
                    } else {
                        binding?.textError?.apiErrorMessage(response.message())
                        binding?.loadingView?.visibility = View.GONE
                    }
                } else {
                    binding?.textError?.apiErrorMessage(response.message())
                    binding?.loadingView?.visibility = View.GONE
                }
            }
        })
    }



    private fun fetchOmsPaymentPartners() {
        OmsManager.omsPaymentPartners(object : Callback<List<PaymentPartner>> {
            override fun onFailure(call: Call<List<PaymentPartner>>, t: Throwable) {
                Countly.sharedInstance()?.crashes()?.recordHandledException(t, call.toSegmentation())
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<List<PaymentPartner>>,
                response: Response<List<PaymentPartner>>
            ) {
                // Each response builds a new adapter that replaces any earlier one. The body goes
                // to submitList exactly as received, even if it is null.
                PaymentCollectionAdapter().apply {
                    submitList(response.body())
                }.also {
                    binding?.recyclerView?.adapter = it
                }
                // Focus moves into the grid once it has an adapter, so the D-pad lands on the
                // partners.
                binding?.recyclerView?.requestFocus()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // Registering here and unregistering in onPause limits notifications to the time the
            // screen is resumed and keeps each registration paired with one removal.
            LocalBroadcastManager.getInstance(it).registerReceiver(paymentBroadcastReceiver, IntentFilter("PAYMENT_NOTIFICATION"))
        }
    }

    override fun onPause() {
        super.onPause()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(paymentBroadcastReceiver)
        }
    }

    private fun setupGridRecyclerView() {
        val spacing: Int = resources.getDimensionPixelOffset(com.syveria.resources.R.dimen.dimen8dp)

        // Remove any existing decorations
        binding?.recyclerView?.apply {
            // Clearing all decorations before adding one leaves the grid with exactly one spacing
            // decoration.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
        }
        // With no item animator, submitting the list does not play the default change animations.
        binding?.recyclerView?.itemAnimator = null
        binding?.recyclerView?.setItemPrefetchEnabled(true)

        // Setup DpadRecyclerView
        binding?.recyclerView?.apply {
            // The 8dp pixel offset is passed as both spacing arguments of the decoration.
            setSpanCount(5)
            addItemDecoration(
                DpadGridSpacingDecoration.create(
                    spacing,
                    spacing
                )
            )
        }
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

}
