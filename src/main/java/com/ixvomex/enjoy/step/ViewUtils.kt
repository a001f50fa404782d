/*
 * Switches a view between VISIBLE and GONE; GONE also frees its layout space.
 */
package com.ixvomex.enjoy.step

import android.view.View

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
