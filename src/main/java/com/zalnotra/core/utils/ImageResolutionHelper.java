package com.zalnotra.core.utils;

public class ImageResolutionHelper {
}
