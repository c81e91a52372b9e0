package com.zalnotra.android.chameleon.util;

public class e_2 {
}
