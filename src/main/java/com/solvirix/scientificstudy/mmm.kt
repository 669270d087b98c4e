/*
 * Declares a class with one read-only String property, fixed when an instance is built.
 */
package com.solvirix.scientificstudy

class mmm {
     val dd: String = ""
}
