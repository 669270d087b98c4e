/*
 * A single option that holds only its display name, empty by default.
 */
package com.solvirix.scientificstudy.question.model

class OptionModel {
    var name: String = ""
}
