package com.ixvomex.enjoy.step

/**
 * Collects values together with their slots and applies them to a [Scope]
 * in reverse order of addition.
 */
class ArgBuffer(
    @JvmField val scope: Scope,
    size: Int
) {
    // Parallel arrays: value and target slot per parameter.
    val values = arrayOfNulls<Any>(size)
    @Suppress("UNCHECKED_CAST")
    val slots = arrayOfNulls<ParamSlot<Any?>>(size) as Array<ParamSlot<Any?>?>
    var argCount = 0

    fun add(slot: ParamSlot<*>, value: Any?) {
        values[argCount] = value
        @Suppress("UNCHECKED_CAST")
        slots[argCount] = slot as ParamSlot<Any?>
        argCount++
    }

    fun invokeAll(targetScope: Scope) {
        // Reverse order: the last added slot is applied first.
        for (i in argCount - 1 downTo 0) {
            slots[i]!!.apply(targetScope, values[i])
        }
    }
}
