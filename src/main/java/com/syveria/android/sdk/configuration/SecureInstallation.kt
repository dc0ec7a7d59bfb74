package com.syveria.android.sdk.configuration

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * A random id made on the first start and kept in the app's files, so it stays the same for the
 * life of the installation.
 */
object SecureInstallation {

    private const val FILE_NAME = "INSTALLATION"
    private var id: String? = null

    @JvmStatic
    @Synchronized
    fun getSecureTVID(context: Context): String {
        id?.let { return it }
        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) {
            file.writeText(UUID.randomUUID().toString())
        }
        return file.readText().trim().also { id = it }
    }
}
