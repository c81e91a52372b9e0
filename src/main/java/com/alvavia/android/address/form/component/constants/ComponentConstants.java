package com.alvavia.android.address.form.component.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as ComponentConstants.X.
 */
public final class ComponentConstants {
    /**
     * Private so the class is never instantiated.
     */
    private ComponentConstants() {
    }

    /**
     * @Description: 场景标识
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyScene {
    }
}
