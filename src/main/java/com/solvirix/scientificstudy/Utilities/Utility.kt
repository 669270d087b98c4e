package com.solvirix.scientificstudy.Utilities

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import kotlin.random.Random

object Utility {

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun granted(context: Context?, permission: String): Boolean =
        context != null &&
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun IsCameraPermissionGranted(context: Context?): Boolean =
        granted(context, Manifest.permission.CAMERA)

    @JvmStatic
    fun isRecordAudioPermissionGranted(context: Context?): Boolean =
        granted(context, Manifest.permission.RECORD_AUDIO)

    /**
     * From Android 13 the storage permissions grant nothing (pickers and the app's own folders
     * need none), so they count as granted there; before Android 10 writing needs its own grant.
     */
    @JvmStatic
    fun isReadAndWriteStoragePermissionGranted(context: Context?): Boolean {
        if (context == null) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true
        val read = granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val write = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return read && write
    }

    /** A random colour of the array resource named [typeName] (e.g. "materialColor"). */
    @JvmStatic
    fun GetRandomMaterialColor(typeName: String, context: Context): Int {
        val arrayId = context.resources.getIdentifier(typeName, "array", context.packageName)
        if (arrayId == 0) return Color.GRAY
        val colors = context.resources.obtainTypedArray(arrayId)
        return try {
            if (colors.length() == 0) Color.GRAY
            else colors.getColor(Random.nextInt(colors.length()), Color.GRAY)
        } finally {
            colors.recycle()
        }
    }

    @JvmStatic
    fun openLinkInSystemBrowser(url: String, @StringRes errorRes: Int, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast(context, context.getString(errorRes))
        }
    }

    /** The display name of a picked file, or the last segment of its path; "" for no uri. */
    @JvmStatic
    fun getFileName(uri: Uri?, context: Context): String {
        if (uri == null) return ""
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val name = cursor.getString(0)
                            if (!name.isNullOrEmpty()) return name
                        }
                    }
            } catch (ignore: Exception) {
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: ""
    }
}
