package com.zalnotra.android.cpx;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where an install referrer came from: 0 = Google Play install referrer, 1 = channel (Huawei)
 * install referrer. ModelCache.ReferrerHandler writes the matching CpxModel fields by it.
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface ReferrerSource {
}
