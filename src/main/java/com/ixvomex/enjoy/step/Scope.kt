/*
 * Holds values keyed by ParamSlot; a value may be null.
 */
package com.ixvomex.enjoy.step

class Scope {
    val values = HashMap<ParamSlot<*>, Any?>()
}
