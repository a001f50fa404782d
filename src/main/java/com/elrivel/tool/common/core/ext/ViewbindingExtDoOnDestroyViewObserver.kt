/*
 * Runs the assigned callback when the observed lifecycle emits ON_DESTROY. The callback must be
 * set before then.
 */
package com.elrivel.tool.common.core.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ViewbindingExtDoOnDestroyViewObserver : LifecycleObserver {
    lateinit var callback: () -> Unit

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        callback()
    }
}
