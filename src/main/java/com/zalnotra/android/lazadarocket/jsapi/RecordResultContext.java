package com.zalnotra.android.lazadarocket.jsapi;

public class RecordResultContext {
}
