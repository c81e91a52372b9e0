// Stand-in for PopLayer's view-type annotation (com.alibaba.poplayer.factory.PLViewInfo): names the config
// "type" a PopLayerBaseView subclass shows.
package com.alibaba.poplayer.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PLViewInfo {
    String type();

    boolean isDefaultType() default false;
}
