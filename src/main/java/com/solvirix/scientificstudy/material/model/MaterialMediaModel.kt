/*
 * Holds one media attachment for study material as a Serializable object. Its constructors fill
 * different subsets of fields, and some route the given string into text instead of mediaUrl when
 * mediaType is 8.
 */
package com.solvirix.scientificstudy.material.model

import android.net.Uri

import com.google.gson.annotations.Expose

import java.io.Serializable

class MaterialMediaModel : Serializable {

    var attachmentKey: Int = 0
    var mediaType: Int = 0
    var id: Int = 0
    var mediaUrl: String = ""

    @Expose(serialize = false, deserialize = false)
    var mediaUri: Uri? = null

    var isUploaded: Boolean = false
    var text: String = ""

    constructor() {

    }

    constructor(id: Int, mediaType: Int, mediaUrl: String, isUploaded: Boolean, attachmentKey: Int?) {
        this.id = id
        this.mediaType = mediaType
        this.isUploaded = isUploaded
        // A null attachmentKey leaves the default 0 in place.
        if (attachmentKey!=null) {
            this.attachmentKey = attachmentKey
        }
        // Media type 8 carries plain text instead of a URL
        if(mediaType == 8) {
            this.text = mediaUrl
        } else {
            this.mediaUrl = mediaUrl
        }
    }

    constructor(mediaType: Int, mediaUrl: String) {
        this.mediaType = mediaType
        if(mediaType == 8) {
            this.text = mediaUrl
        } else {
            this.mediaUrl = mediaUrl
        }
    }

    /**
     * Only the Uri is stored here, so mediaUrl and text stay "".
     */
    constructor(mediaType: Int, mediaUri: Uri) {
        this.mediaType = mediaType
        this.mediaUri = mediaUri
    }

    /**
     * Unlike the constructors above, this one does no type-8 check, so the string always goes to
     * mediaUrl.
     */
    constructor(mediaType: Int, mediaUri: Uri, mediaUrl: String) {
        this.mediaType = mediaType
        this.mediaUrl = mediaUrl
        this.mediaUri = mediaUri
    }

    /**
     * This one also skips the type-8 check.
     */
    constructor(mediaType: Int, mediaUrl: String, isUploaded: Boolean) {
        this.mediaType = mediaType
        this.mediaUrl = mediaUrl
        this.isUploaded = isUploaded
    }

    override fun toString(): String {
        return "MaterialMediaModel(attachmentKey=$attachmentKey, mediaType=$mediaType, id=$id, mediaUrl='$mediaUrl', mediaUri=$mediaUri, isUploaded=$isUploaded, text='$text')"
    }

}
