package com.ixvomex.enjoy.step

import java.util.Collections

/**
 * Returns a new read-only set containing only the given [element].
 */
public fun <T> setOfOne(element: T): Set<T> = Collections.singleton(element)
