/*
 * Reports whether JVM assertions are enabled for this class.
 */
package com.ixvomex.enjoy.step

object DebugFlags {
    fun assertionsEnabled(): Boolean = DebugFlags::class.java.desiredAssertionStatus()
}
