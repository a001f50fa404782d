/*
 * Inherited runtime marker that makes a dialog fragment register with the default EventBus for its
 * lifetime.
 */
package com.elrivel.tool.common.core.base.annotation

import java.lang.annotation.Inherited

@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
@Retention(AnnotationRetention.RUNTIME)
@Inherited
annotation class BindEventBus
