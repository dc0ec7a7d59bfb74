/*
 * Shows an update title and description taken from the fragment arguments, and on a button press
 * downloads an APK from the "download_url" argument and hands it to the system package installer.
 * The click handler first empties the target folder. downloadFile then starts an asynchronous
 * OkHttp call, which streams the body to disk and reports start, progress, completion or error
 * through a ProgressListener. Those callbacks arrive on OkHttp's background thread, so each one
 * posts its UI work with runOnUiThread. On completion the file's Uri is kept in fileDownloadUri,
 * so later clicks reopen the installer without downloading again.
 */
package com.syveria.android.tv.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import ly.count.android.sdk.Countly
import com.syveria.android.sdk.listeners.ProgressListener
import com.syveria.android.sdk.widget.setLoading
import com.syveria.android.tv.databinding.AppUpdateFragmentBinding
import java.io.File
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class AppUpdateFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through ?. so
     * download callbacks that arrive after the view is destroyed do nothing.
     */
    private var binding: AppUpdateFragmentBinding? = null
    /**
     * Belongs to the fragment instance rather than the view, so it outlives view recreation; it
     * stays null after a failed download, so the next click downloads again.
     */
    private var fileDownloadUri: Uri? = null

    /**
     * Returning false makes BaseFragment.onResume hide the HomeActivity navigation bar while this
     * screen is shown.
     */
    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = AppUpdateFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Records an "App Update" view in Countly each time the fragment resumes; if Countly
        // returns null, nothing is recorded.
        Countly.sharedInstance()?.views()?.startAutoStoppedView("App Update");
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.textTitle?.text = arguments?.getString("title")
        binding?.textSubTitle?.text = arguments?.getString("description")

        binding?.btnDownloadUpgrade?.setOnClickListener {
            if (fileDownloadUri != null) {
                openAppInstall(fileDownloadUri!!)
                return@setOnClickListener
            }
            // Without a "download_url" argument the click does nothing.
            val urlString = arguments?.getString("download_url")
            urlString?.let { url ->
                binding?.btnDownloadUpgrade?.setLoading(true)
                // Below API 24 the file goes to a fixed external folder; from API 24 it goes to
                // app-updates under cacheDir, and that path must be covered by the FileProvider
                // that getUriFromFile uses.
                val destinationPath = context?.cacheDir.toString() + "/app-updates/"
                val destinationDir = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    "/sdcard/app-updates/"
                } else destinationPath
                // A random UUID gives each attempt its own file name, for example
                // app-updates/<uuid>.apk.
                val fileId = UUID.randomUUID().toString()
                val outputFile = File("$destinationDir$fileId.apk")

                val folder = File(destinationDir)
                // Deletes earlier downloads so only the newest APK stays; listFiles returns null
                // on an I/O error, and then nothing is deleted.
                if (folder.exists()) {
                    folder.listFiles()?.forEach { file ->
                        file.delete()
                    }
                }
                // The mkdirs result is not checked; if the folder is missing, opening the output
                // stream fails later and that IOException reaches onError.
                if (!folder.exists()) folder.mkdirs()

                downloadFile(url, outputFile, object : ProgressListener {
                    override fun onTaskStart() {
                        activity?.runOnUiThread {
                            binding?.progressBar?.visibility = View.VISIBLE
                        }
                    }

                    override fun onTaskComplete() {
                        activity?.runOnUiThread {
                            binding?.btnDownloadUpgrade?.text = "Install Update"
                            binding?.btnDownloadUpgrade?.setLoading(false)
                            Timber.v("File downloaded: ${outputFile.path}")
                            // requireContext needs the fragment to still be attached when this
                            // runnable runs on the UI thread.
                            fileDownloadUri = getUriFromFile(requireContext(), outputFile.path)
                            openAppInstall(fileDownloadUri!!)
                        }
                    }

                    override fun onTaskProgressUpdate(progress: Int) {
                        activity?.runOnUiThread {
                            // The animated setProgress(int, boolean) overload exists only from API
                            // 24, so older devices use the plain setter.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                binding?.progressBar?.setProgress(progress, true)
                            else
                                binding?.progressBar?.setProgress(progress)
                        }

                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        // Only stops the spinner; the button text and fileDownloadUri are left
                        // unchanged, so the user can retry with another click.
                        throwable.printStackTrace()
                        activity?.runOnUiThread {
                            binding?.btnDownloadUpgrade?.setLoading(false)
                        }
                    }
                })
            }

        }
    }

    private fun openAppInstall(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context?.startActivity(intent)
    }

    private fun downloadFile(url: String, outputFile: File, listener: ProgressListener) {
        // enqueue returns at once, and the callbacks below run on OkHttp's dispatcher thread.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request).enqueue(object : Callback {
            // Fails before any response exists, so onTaskStart is never called on this path.
            override fun onFailure(call: Call, e: IOException) {
                listener.onError(e)
            }

            // Streams the response body into the output file, reporting progress in percent
            override fun onResponse(call: Call, response: Response) {
                try {
                    // Turning a non-2xx status into an IOException sends it through the same catch
                    // as stream errors.
                    if (!response.isSuccessful) throw IOException("Unexpected response: ${response.code}")
                    val body = response.body ?: throw IOException("Empty response body")
                    listener.onTaskStart()
                    // contentLength is -1 when the server sends no length; the guard below then
                    // skips every progress update, but the download still completes.
                    val totalBytes = body.contentLength()
                    var downloadedBytes = 0L
                    body.byteStream().use { input ->
                        outputFile.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            var read = input.read(buffer)
                            while (read != -1) {
                                output.write(buffer, 0, read)
                                downloadedBytes += read
                                if (totalBytes > 0) {
                                    // Reported after every read of up to 8 KiB; the arithmetic
                                    // stays in Long, so 4,096,000 of 8,192,000 bytes gives
                                    // 409,600,000 / 8,192,000 = 50 without overflow.
                                    listener.onTaskProgressUpdate((downloadedBytes * 100 / totalBytes).toInt())
                                }
                                read = input.read(buffer)
                            }
                        }
                    }
                    // Called only after both use blocks have closed their streams, so the file is
                    // fully written before the installer opens it.
                    listener.onTaskComplete()
                } catch (e: IOException) {
                    listener.onError(e)
                } finally {
                    // Runs on both the success and error paths to release the connection.
                    response.close()
                }
            }
        })
    }

    fun getUriFromFile(context: Context, filePath: String): Uri {
        val uri: Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(File(filePath))
        } else {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                File(filePath)
            )
        }
        return uri
    }
}
