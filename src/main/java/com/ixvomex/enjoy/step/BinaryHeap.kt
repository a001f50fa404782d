package com.ixvomex.enjoy.step

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * A thread-safe binary min-heap ordered by the elements' natural order. Every
 * element keeps track of the heap it belongs to and of its index in it.
 */
@InternalCoroutinesApi
open class BinaryHeap<T>
where T : Heapable, T : Comparable<T> {
    @JvmField
    var items: Array<T?>? = null

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    val size get() = _size

    @Volatile
    private var _size: Int = 0

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    @PublishedApi
    internal fun add(element: T) {
        if (DebugFlags.assertionsEnabled() && element.getHeap() != null) throw AssertionError()
        element.setHeap(this)

        val items = ensureCapacity()
        val i = size
        setSize(size + 1)
        items[i] = element
        element.setIndex(i)
        siftUp(i)
    }

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    @PublishedApi
    internal fun peekTop(): T? {
        return items?.get(0)
    }

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    fun isEmpty(): Boolean {
        return size == 0
    }

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    fun peek(): T? {
        return synchronized(this) {
            peekTop()
        }
    }

    fun ensureCapacity(): Array<T?> {
        var items = items
        if (items == null) {
            items = arrayOfNulls<Heapable>(4) as Array<T?>
            this.items = items
        } else if (size >= items.size) {
            items = items.copyOf(size * 2)
            this.items = items
        }
        return items
    }

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    fun remove(element: T): Boolean = synchronized(this) {
        if (element.getHeap() == null) return false

        val i = element.getIndex()
        if (DebugFlags.assertionsEnabled() && i < 0) throw AssertionError()
        removeAt(i)
        return true
    }

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    @PublishedApi
    internal fun removeAt(i: Int): T {
        if (DebugFlags.assertionsEnabled() && size <= 0) throw AssertionError()
        val items = items!!
        setSize(size - 1)
        if (i < size) {
            swap(i, size)
            val pi = (i - 1) / 2
            if (i > 0) {
                val item = items[i]!!
                val parent = items[pi]!!
                if (item < parent) {
                    swap(i, pi)
                    siftUp(pi)
                } else {
                    siftDown(i)
                }
            } else {
                siftDown(i)
            }
        }

        val itemToRemove = items[size]!!
        if (DebugFlags.assertionsEnabled() && itemToRemove.getHeap() != this) throw AssertionError()

        itemToRemove.setHeap(null)
        itemToRemove.setIndex(-1)
        items[size] = null
        return itemToRemove
    }

    /**
     * @suppress **This is unstable API and it is subject to change.**
     */
    fun poll(): T? {
        synchronized(this) {
            if (size > 0) return removeAt(0)
            return null
        }
    }

    fun setSize(i: Int) {
        _size = i
    }

    fun siftDown(i: Int) {
        var index = i
        while (true) {
            var c = index * 2 + 1
            if (c >= size) return
            val items = items!!
            if (c + 1 < size && items[c + 1]!! < items[c]!!) c++
            if (items[index]!! <= items[c]!!) break
            swap(index, c)
            index = c
        }
    }

    fun siftUp(i: Int) {
        var index = i
        while (index > 0) {
            val items = items!!
            val p = (index - 1) / 2
            if (items[p]!! <= items[index]!!) break
            swap(index, p)
            index = p
        }
    }

    fun swap(i: Int, j: Int) {
        val items = items!!
        val tmp = items[i]!!
        items[i] = items[j]!!
        items[j] = tmp
        items[i]!!.setIndex(i)
        items[j]!!.setIndex(j)
    }
}
