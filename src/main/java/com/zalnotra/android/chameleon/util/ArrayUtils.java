package com.zalnotra.android.chameleon.util;

/** isEmpty(String[]): the emptiness check of CommonUtils. */
public class ArrayUtils extends com.zalnotra.android.share.utils.CommonUtils {
}
