/*
 * Empty open class that other classes may extend.
 */
package com.ixvomex.enjoy.step

open class PlaceholderBase
