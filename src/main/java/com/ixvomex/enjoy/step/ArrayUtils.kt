package com.ixvomex.enjoy.step

object ArrayUtils {
    fun <T> g(vararg items: T): List<T> = items.toList()
    fun <T> c(): List<T> = emptyList()
}
