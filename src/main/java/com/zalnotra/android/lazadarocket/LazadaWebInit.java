package com.zalnotra.android.lazadarocket;

public interface LazadaWebInit {
    interface InitCallback {
    }
    interface WebInitCallback {
    }
}
