/*
 * Marker annotation for fields with no members, kept only in source and dropped by the compiler.
 */
package com.android.alibaba.ip.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface IPString {
}
