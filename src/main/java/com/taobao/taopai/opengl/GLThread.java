/*
 * A marker annotation for methods, types and fields; with SOURCE retention it is dropped at
 * compile time and has no runtime effect.
 */
package com.taobao.taopai.opengl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
public @interface GLThread {

}
