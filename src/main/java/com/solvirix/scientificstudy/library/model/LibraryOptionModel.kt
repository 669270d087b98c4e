package com.solvirix.scientificstudy.library.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/** One option of the class-room option sheet. */
class LibraryOptionModel(
    val name: String,
    @DrawableRes val icon: Int,
    @ColorInt val color: Int
)
