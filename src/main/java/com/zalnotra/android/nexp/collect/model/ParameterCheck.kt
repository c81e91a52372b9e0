/*
 * Marker annotation with no members, kept at runtime, for properties and their getters and
 * setters.
 */
package com.zalnotra.android.nexp.collect.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY)
public annotation class ParameterCheck
