package com.zalnotra.android.uikit.view.swipe;

public class MaterialProgressDrawable {
}
