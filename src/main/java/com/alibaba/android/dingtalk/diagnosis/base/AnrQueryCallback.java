/*
 * Receives a queryANRTrace result through onResult, on the same thread that made the query.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import androidx.annotation.NonNull;

public abstract class AnrQueryCallback {

    public abstract boolean isAnr();

    public abstract int getImportance();

    public abstract void onResult(@NonNull AnrInfo anrInfo);
}
