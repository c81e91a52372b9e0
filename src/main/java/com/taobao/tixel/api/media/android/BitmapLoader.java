/*
 * Loads a path into an opaque handle through a Single, which may itself be null. toBitmap converts
 * the handle and release frees it.
 */
package com.taobao.tixel.api.media.android;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

public interface BitmapLoader {
    @Nullable
    Single<Object> load(@NonNull String path);

    Bitmap toBitmap(Object arg);

    void release(Object arg);
}
