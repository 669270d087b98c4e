package com.solvirix.scientificstudy.Base

import com.github.irshulx.models.EditorTextStyle

object Constants {

    /** "<endpoint>/api/"; SplashActivity sets it from the remote-config endpoint of the school. */
    @JvmField
    var BASE_URL: String = ""

    /** The server address without the "/api/" part. */
    private val serverRoot: String
        get() = BASE_URL.removeSuffix("/").removeSuffix("/api")

    /**
     * School files are read as HTTPS + subDomain + SUBDOMAIN + path, which the school server
     * answers at <endpoint>/files/<subDomain>/<path>.
     */
    val HTTPS: String
        get() = "$serverRoot/files/"

    const val SUBDOMAIN = "/"

    /** Files of a school whose sub-domain is unknown. */
    val IMAGE_BASE_URL: String
        get() = "$serverRoot/files/"

    /** Must equal the FileProvider authority in the manifest. */
    const val FILE_AUTHORITY = "com.solvirix.scientificstudy.fileprovider"

    const val EXTRA_SELECTED_QUE_ID = "EXTRA_SELECTED_QUE_ID"

    // Editor toolbar styles
    val H1 = EditorTextStyle.H1
    val H2 = EditorTextStyle.H2
    val H3 = EditorTextStyle.H3
    val BOLD = EditorTextStyle.BOLD
    val ITALIC = EditorTextStyle.ITALIC
    val INDENT = EditorTextStyle.INDENT
    val OUTDENT = EditorTextStyle.OUTDENT
    val BLOCKQUOTE = EditorTextStyle.BLOCKQUOTE
}
