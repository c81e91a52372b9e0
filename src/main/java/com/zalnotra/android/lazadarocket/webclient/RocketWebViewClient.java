package com.zalnotra.android.lazadarocket.webclient;

public class RocketWebViewClient {
}
