package com.zalnotra.android.component.base.widget;

public class ImageBitmapProcessor {
}
