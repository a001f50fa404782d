/*
 * Single-method callback that receives a Scope and a typed value; a lambda can implement it.
 */
package com.ixvomex.enjoy.step

fun interface ParamSlot<T> {
    fun apply(scope: Scope, value: T)
}
