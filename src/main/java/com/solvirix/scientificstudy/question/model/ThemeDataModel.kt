package com.solvirix.scientificstudy.question.model

/** Design settings of a question (QueDetailRes.designSettings, JSON). */
class ThemeDataModel {
    /** Colour without the leading '#', e.g. "FF8800"; empty for none. */
    var colorCodeHexa: String = ""
    var themeName: String = ""
    var imageUrl: String? = null
    var imageContentUrl: String? = null
}
