/*
 * When the observed lifecycle emits ON_DESTROY, passes null as the binding of the assigned
 * FragmentBindingDelegate. The delegate must be set before that event, or the lateinit access
 * throws.
 */
package com.elrivel.tool.common.core.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixvomex.enjoy.step.FragmentBindingDelegate

class FragmentBindingDelegateDestroyViewObserver : LifecycleObserver {

    lateinit var delegate: FragmentBindingDelegate

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        FragmentBindingDelegate.setBinding(delegate, null)
    }
}
