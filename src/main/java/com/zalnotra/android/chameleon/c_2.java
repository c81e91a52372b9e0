package com.zalnotra.android.chameleon;

public class c_2 {
}
