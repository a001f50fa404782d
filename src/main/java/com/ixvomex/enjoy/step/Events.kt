/*
 * Empty EventBus event types; App posts DateChangeEvent on each system date change.
 */
package com.ixvomex.enjoy.step

class DateChangeEvent

class StepUpdateEvent

class StepPermissionGrantedEvent
