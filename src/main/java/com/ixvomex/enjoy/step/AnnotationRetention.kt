package com.ixvomex.enjoy.step

/**
 * Describes what kind of retention policy an annotation class has.
 */
public enum class AnnotationRetention {
    SOURCE,
    BINARY,
    RUNTIME;
}
