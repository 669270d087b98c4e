/*
 * Holds one radio button entry's name, which callers can reassign.
 */
package com.solvirix.scientificstudy.library.model

class RadioButtonModel(var name: String)
