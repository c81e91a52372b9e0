package com.zalnotra.aios.base.utils;

public class TrackHelper {
}
