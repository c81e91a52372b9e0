package com.zalnotra.android.lazadarocket.activity;

public class PoplayerComponent {
    public static class PoplayerParams {
    }
}
