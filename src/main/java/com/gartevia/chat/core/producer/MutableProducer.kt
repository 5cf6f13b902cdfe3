package com.gartevia.chat.core.producer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

/**
 * Holds the latest value and hands it to collectors. update() may be called from any thread; a
 * value equal to the current one is not handed on again.
 */
class MutableProducer<T>(initialValue: T) {

    private val state = MutableStateFlow(initialValue)

    val currentValue: T
        get() = state.value

    fun update(value: T) {
        state.value = value
    }

    /**
     * With initialValue true the flow starts with the current value; otherwise it carries only
     * later updates.
     */
    fun toFlow(initialValue: Boolean): Flow<T> = if (initialValue) state else state.drop(1)
}
