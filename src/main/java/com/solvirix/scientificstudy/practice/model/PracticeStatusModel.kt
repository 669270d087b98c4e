package com.solvirix.scientificstudy.practice.model

import androidx.annotation.ColorRes

/** One counter of the practice screen (e.g. answered right: 3). */
class PracticeStatusModel {
    var statusName: String = ""
    var statusCount: Int = 0
    @ColorRes
    var bgColor: Int = 0
}
