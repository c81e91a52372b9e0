/*
 * Reports a load's outcome: size and page on success, nothing on failure.
 */
package com.zalnotra.android.component.recommend.datasource;

public interface RecommendDataCallback {

    void onSuccess(int size, int currentPage);

    void onFailure();
}
