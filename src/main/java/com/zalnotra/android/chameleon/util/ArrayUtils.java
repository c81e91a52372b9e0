package com.zalnotra.android.chameleon.util;

public class ArrayUtils {
}
