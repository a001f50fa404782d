/*
 * One tip's title and content; equality compares both strings.
 */
package com.ixvomex.enjoy.step

data class LifeTipItem(val title: String, val content: String)
