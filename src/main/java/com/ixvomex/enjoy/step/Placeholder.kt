/*
 * Open, empty subclass that inherits PlaceholderBase's behaviour unchanged.
 */
package com.ixvomex.enjoy.step

open class Placeholder : PlaceholderBase()
