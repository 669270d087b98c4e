/*
 * Builds a cold flow that, on each collection, logs its start and then emits 0 through 10, eleven
 * values, with 500 ms before each.
 */
package com.solvirix.scientificstudy.Base.activity

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun zeroToTenFlow(): Flow<Int> = flow {
    Log.d("TAG", "Start flow")
    for (i in 0..10) {
        // The suspending delay is where a cancelled collector stops the loop.
        delay(500)
        Log.d("TAG", "Emitting $i")
        emit(i)
    }
}
