package com.solvirix.scientificstudy.Utilities

import android.content.Context
import android.webkit.MimeTypeMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object MultipartUtil {

    /** A file part named [partName] for the file at [path]; null when there is no such file. */
    @JvmStatic
    fun prepareFilePart(context: Context, partName: String, path: String?): MultipartBody.Part? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        if (!file.isFile) return null
        val extension = file.extension.lowercase()
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: "application/octet-stream"
        val body = RequestBody.create(MediaType.parse(mime), file)
        return MultipartBody.Part.createFormData(partName, file.name, body)
    }
}
