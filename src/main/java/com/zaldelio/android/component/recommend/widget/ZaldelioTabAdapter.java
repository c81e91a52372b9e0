package com.zaldelio.android.component.recommend.widget;

public class ZaldelioTabAdapter {
}
