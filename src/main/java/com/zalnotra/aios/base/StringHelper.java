package com.zalnotra.aios.base;

/** isEmpty(String): the emptiness check of CommonUtils. */
public class StringHelper extends com.zalnotra.android.share.utils.CommonUtils {
}
