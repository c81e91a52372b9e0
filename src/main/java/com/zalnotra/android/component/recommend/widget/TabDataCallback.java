package com.zalnotra.android.component.recommend.widget;

public class TabDataCallback {
}
