/*
 * Marker type for the view's memory cache, which the view casts to LazLottieMemoryCache for every
 * access.
 */
package com.zalnotra.android.lottie;

public interface LazLottieMemCache {
}
