package com.zalnotra.android.sku.bottombar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as BottomBarConstant.X.
 */
public final class BottomBarConstant {
    /**
     * No instances; the class only holds nested types.
     */
    private BottomBarConstant() {
    }

    /**
     * Source-retained only; this only marks int values and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BottomType
    {
    }
}
