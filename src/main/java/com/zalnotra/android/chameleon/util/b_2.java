package com.zalnotra.android.chameleon.util;

public class b_2 {
}
