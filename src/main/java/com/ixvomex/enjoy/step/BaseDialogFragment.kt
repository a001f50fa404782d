/*
 * Dialog fragment base with a tag, a shown flag and an initData hook.
 */
package com.ixvomex.enjoy.step

import androidx.fragment.app.DialogFragment

open class BaseDialogFragment : DialogFragment() {
    var customTag: String? = null
    var isDialogShown = false
    open fun initData() {}
}
