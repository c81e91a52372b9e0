package com.zalnotra.android.component.recommend;

public class TrackManager {
}
