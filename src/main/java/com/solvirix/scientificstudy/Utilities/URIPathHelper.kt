package com.solvirix.scientificstudy.Utilities

import android.content.Context
import android.net.Uri

/** Path of a picked Uri (a readable local file), or null when it cannot be read. */
class URIPathHelper {
    fun getPath(context: Context, uri: Uri): String? =
        RealPathUtil.getRealPath(context, uri).ifEmpty { null }
}
