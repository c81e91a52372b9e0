package com.zalnotra.aios.base.dinamic;

public class DxAdapterDelegate {
    public static class EventFooter {
    }
}
