package com.ixvomex.enjoy.step

import org.greenrobot.eventbus.EventBus

class DateChangeEvent

class StepUpdateEvent

class StepPermissionGrantedEvent

object EventBusHelper {
    @JvmStatic fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)
    @JvmStatic fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)
}
