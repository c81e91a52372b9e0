package com.zalnotra.android.rocket.pha.core.rescache.disk;

public class DiskLruCache {
    public static class Editor {
    }
    public static class Snapshot {
    }
}
