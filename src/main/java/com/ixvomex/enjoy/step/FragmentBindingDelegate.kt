/*
 * Holds one nullable view binding; the static setter lets Java code assign or clear it.
 */
package com.ixvomex.enjoy.step

import androidx.viewbinding.ViewBinding

class FragmentBindingDelegate {
    var binding: ViewBinding? = null
    companion object {
        @JvmStatic
        fun setBinding(delegate: FragmentBindingDelegate, binding: ViewBinding?) {
            delegate.binding = binding
        }
    }
}
