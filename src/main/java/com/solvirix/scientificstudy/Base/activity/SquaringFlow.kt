/*
 * Wraps another Int flow so that collecting it collects the upstream and passes each value on,
 * squared, in the same order.
 */
package com.solvirix.scientificstudy.Base.activity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

// Emits the square of each upstream value.
class SquaringFlow(private val flow: Flow<Int>) : Flow<Int> {
  /**
   * Squaring uses Int arithmetic, so a value beyond 46340 in magnitude wraps around silently; 3
   * becomes 9.
   */
  override suspend fun collect(collector: FlowCollector<Int>) = flow.collect {
    value ->
    return@collect collector.emit(value * value)
  }
}
