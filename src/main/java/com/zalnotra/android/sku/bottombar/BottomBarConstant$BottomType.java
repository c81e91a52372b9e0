package com.zalnotra.android.sku.bottombar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained only; this only marks int values and has no runtime effect.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BottomBarConstant$BottomType
{
}
