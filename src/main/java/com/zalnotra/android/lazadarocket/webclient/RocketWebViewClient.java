package com.zalnotra.android.lazadarocket.webclient;

public class RocketWebViewClient {

    // CTOR(android.app.Activity)
    public RocketWebViewClient(android.app.Activity p0) {
    }
}
