/*
 * Byte-level store of downloaded Lottie data keyed by URL, with load, put, remove and clear.
 */
package com.zalnotra.android.lottie;

public interface ILazLottieDiskCache {

    public byte[] load(String lottieUrl);

    public void remove(String lottieUrl);

    public void put(String lottieUrl, byte[] data);

    public void clear();
}
