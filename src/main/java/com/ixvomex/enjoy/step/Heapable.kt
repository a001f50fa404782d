/*
 * Getters and setters for an element's owning BinaryHeap and its index.
 */
package com.ixvomex.enjoy.step

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
interface Heapable {
    fun getHeap(): BinaryHeap<*>?
    fun setHeap(heap: BinaryHeap<*>?)
    fun getIndex(): Int
    fun setIndex(index: Int)
}
