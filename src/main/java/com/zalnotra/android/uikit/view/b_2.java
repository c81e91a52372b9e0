package com.zalnotra.android.uikit.view;

public class b_2 {
}
