/*
 * Shows one app-store entry and lets the user download and install its APK. The entry either comes
 * from a network lookup by the "id" argument or arrives as the parcelable "appStoreModel"
 * argument, and both paths end in loadAppDetail, which fills the views and wires the download
 * button. The first click streams the file with OkHttp into a cache subfolder and reports start,
 * progress, completion or error through a ProgressListener whose callbacks switch back to the UI
 * thread. Once the download completes, the file's Uri is kept in fileDownloadUri, so later clicks
 * open the package installer directly.
 */
package com.syveria.android.tv.fragment.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.FileProvider

import coil.load

import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.model.AppStoreModel
import com.syveria.android.sdk.network.OmsManager
import com.syveria.android.sdk.network.omsStorageUrl
import com.syveria.android.sdk.utils.format
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.AppDownloadFragmentBinding
import com.syveria.android.tv.fragment.BaseFragment
import com.syveria.resources.R

import java.io.File
import java.io.IOException
import java.util.UUID

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class AppDownloadFragment : BaseFragment() {

    private var _binding: AppDownloadFragmentBinding? = null

    /**
     * Set only after a download completes. While it is non-null, the button skips downloading and
     * reopens the installer with this Uri.
     */
    private var fileDownloadUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AppDownloadFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An "id" argument takes priority: the model is fetched over the network and the
        // parcelable argument is never read.
        if (arguments?.containsKey("id") == true) {
            val appId: String = arguments?.getString("id") ?: "0"
            OmsManager.appStoreDetail(appId, object : Callback<AppStoreModel> {
                override fun onResponse(call: Call<AppStoreModel>, response: Response<AppStoreModel>) {
                    // Retrofit's body() is null for unsuccessful responses, so a failed HTTP
                    // status still reaches loadAppDetail, with null, and the views stay empty
                    // instead of showing the error toast.
                    loadAppDetail(response.body())
                }

                override fun onFailure(call: Call<AppStoreModel>, t: Throwable) {
                    t.printStackTrace()
                    context?.let { Toast.makeText(it, R.string.common_error, Toast.LENGTH_SHORT).show() }
                }
            })
            return
        }

        // Android 13 introduced the typed getParcelable overload; older releases only have the
        // deprecated untyped one.
        val appStoreModel: AppStoreModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("appStoreModel", AppStoreModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("appStoreModel")
        }

        loadAppDetail(appStoreModel)
    }

    /**
     * Every access is null-safe, so a null model leaves the text fields and icon empty. The click
     * listener captures this model, so a later download always uses the entry shown here.
     */
    private fun loadAppDetail(appStoreModel: AppStoreModel?) {

        _binding?.textTitle?.text = appStoreModel?.name
        _binding?.textCategory?.text = appStoreModel?.meta?.category
        _binding?.textDescription?.text = appStoreModel?.meta?.description
        // The pattern gives a short month name, zero-padded day and a 12-hour time with an AM/PM
        // marker.
        _binding?.textUpdate?.text = appStoreModel?.updatedAt?.format("MMM dd, yyyy hh:mm a")
        _binding?.textVersion?.text = appStoreModel?.meta?.version
        _binding?.textSize?.text = appStoreModel?.meta?.fileSize

        _binding?.appIconImageView?.load(appStoreModel?.icon) {
            error(R.drawable.ic_channel_placeholder_sm)
        }

        _binding?.btnDownload?.setOnClickListener {
            if (fileDownloadUri != null) {

                openAppInstall(fileDownloadUri!!)
                return@setOnClickListener
            }

            _binding?.btnDownload?.setLoading(true)
            // A download starts only when the model has a download URL. That URL is first passed
            // through omsStorageUrl.
            appStoreModel?.meta?.appDownloadUrl?.omsStorageUrl()?.let {

                val downloadPath = "${context?.cacheDir}/app-updates/"
                val downloadName = "${UUID.randomUUID()}.apk"

                val outputFile = File("${downloadPath}${downloadName}")
                val dir = File(downloadPath)
                // Files left in the folder by earlier downloads are deleted first. The random UUID
                // name makes each new APK path distinct.
                if (dir.exists()) {
                    dir.listFiles()?.forEach { file ->
                        file.delete()
                    }
                }

                if (!dir.exists()) {
                    dir.mkdirs()  // Create directories if they don't exist
                }

                // OkHttp calls these listener methods on its own background thread, so each one
                // posts its view changes through runOnUiThread.
                downloadFile(it, outputFile, object : ProgressListener {
                    override fun onTaskStart() {
                        activity?.runOnUiThread {
                            _binding?.progressBar?.visibility = View.VISIBLE
                        }

                    }

                    override fun onTaskComplete() {

                        activity?.runOnUiThread {
                            _binding?.btnDownload?.text = "Install"
                            _binding?.btnDownload?.setLoading(false)

                            Timber.v("File downloaded: ${outputFile.path}")
                            val uri = getUriFromFile(
                                requireContext(),
                                outputFile.path
                            )
                            // Stored before the installer opens, so pressing the button again
                            // after leaving the installer reinstalls without downloading again.
                            fileDownloadUri = uri
                            openAppInstall(uri)
                        }

                    }

                    override fun onTaskProgressUpdate(progress: Int) {
                        activity?.runOnUiThread {
                            // The animated setProgress(int, boolean) overload only exists from API
                            // 24.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                _binding?.progressBar?.setProgress(progress, true) // Android 7.0+ (with animation)
                            } else {
                                _binding?.progressBar?.progress = progress
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // Runs the interface's default onError before this screen's own handling.
                        super.onError(throwable)
                        throwable.printStackTrace()
                        activity?.runOnUiThread {
                            _binding?.btnDownload?.setLoading(false)
                            context?.let { Toast.makeText(it, R.string.common_error, Toast.LENGTH_SHORT).show() }
                        }
                    }
                })
            }
        }
    }

    /**
     * The read-permission flag lets the installer open a content Uri produced by FileProvider. The
     * new-task flag is needed because the intent is started from a Context.
     */
    private fun openAppInstall(uri: Uri) {
        val installIntent = Intent(Intent.ACTION_VIEW)
        installIntent.setDataAndType(
            uri,
            "application/vnd.android.package-archive"
        )
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        context?.startActivity(installIntent)

    }

    /**
     * Each call builds a new OkHttpClient and enqueues the request, so the download never runs on
     * the main thread.
     */
    private fun downloadFile(url: String, destination: File, listener: ProgressListener) {
        val request = Request.Builder()
            .url(url)
            .build()

        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                listener.onError(e)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                try {
                    val body = response.body
                    // The response is closed here because its body is never consumed. The status,
                    // for example 404, is carried in the error message.
                    if (!response.isSuccessful || body == null) {
                        response.close()
                        listener.onError(IOException("Unexpected response: ${response.code}"))
                        return
                    }
                    listener.onTaskStart()
                    // contentLength is -1 when the server sends no length, which disables the
                    // progress updates below.
                    val totalBytes = body.contentLength()
                    body.byteStream().use { input ->
                        destination.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            var downloadedBytes = 0L
                            var read: Int
                            while (input.read(buffer).also { read = it } != -1) {
                                output.write(buffer, 0, read)
                                downloadedBytes += read
                                // Progress is only known when the server sends a content length
                                if (totalBytes > 0) {
                                    // The multiply is done on Long values, so large files cannot
                                    // overflow. For example, with 1,250,000 of 5,000,000 bytes
                                    // read, 125,000,000 / 5,000,000 gives 25.
                                    listener.onTaskProgressUpdate((downloadedBytes * 100 / totalBytes).toInt())
                                }
                            }
                        }
                    }
                    // Reached only after both streams are closed by use, so the file is complete
                    // on disk before the installer is opened.
                    listener.onTaskComplete()
                } catch (e: Exception) {
                    // Any exception while reading or writing goes to onError. A partly written
                    // file stays in the folder until the next download clears it.
                    listener.onError(e)
                }
            }
        })
    }

    /**
     * Below API 24 this returns a plain file Uri. From API 24 on, it returns a FileProvider
     * content Uri, and the authority "<packageName>.provider" must match a provider registered for
     * this app.
     */
    private fun getUriFromFile(context: Context, filePath: String): Uri {

        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(File(filePath))
        } else {
            FileProvider.getUriForFile( context, context.packageName + ".provider", File(filePath))
        }
    }

    override fun hasNavigationBar(): Boolean = false
}
