package com.zalnotra.android.weex;

public interface InitCallback {
}
