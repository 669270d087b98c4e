/*
 * Keeps one selected clipboard item that one screen sets through select while others observe it
 * through a read-only view.
 */
package com.solvirix.scientificstudy

import android.content.ClipData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RedirectionViewModel: ViewModel() {
    private val selected = MutableLiveData<ClipData.Item>()
    fun select(item: ClipData.Item){
        // Assigning value requires the main thread, and observers receive only the latest item.
        selected.value = item
    }
    fun selectedItem(): LiveData<ClipData.Item> {
        // The mutable holder is exposed as LiveData, so callers cannot write to it.
        return selected
    }
}
