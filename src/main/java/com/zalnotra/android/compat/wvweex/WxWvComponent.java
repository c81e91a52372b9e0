/*
 * The annotation is kept at runtime, so WxWvComponentManager can read key and bundleName through
 * reflection; bundleName defaults to an empty string.
 */
package com.zalnotra.android.compat.wvweex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// annotation for weex and windvane component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WxWvComponent {
  String key();
  String bundleName() default "";
}
