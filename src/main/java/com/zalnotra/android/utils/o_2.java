package com.zalnotra.android.utils;

public class o_2 {
}
