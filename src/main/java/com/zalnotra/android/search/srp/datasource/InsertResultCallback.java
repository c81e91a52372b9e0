/*
 * Handles the outcome of the insert recommendation request. On success, b() hands the
 * LasSearchResult to InsertDataSource.insertDynamicCard. Both the success and failure paths report
 * a result event and the total elapsed time through TppTrackReporter.
 */
package com.zalnotra.android.search.srp.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.zalnotra.android.search.track.TppResultTrackEvent;
import com.zalnotra.android.search.track.TppTimeTrackEvent;
import com.zalnotra.android.search.track.TppTrackReporter;
import com.taobao.android.searchbaseframe.net.ResultError;

final class InsertResultCallback extends com.taobao.android.searchbaseframe.net.d_2 {

    final InsertDataSource dataSource;
    /**
     * Wall-clock milliseconds recorded by the creator before the request. Both outcomes subtract
     * it from the current time, so a start of 1000 and a finish at 1350 report allTime 350.
     */
    final long startTime;

    /**
     * Failure path: the framework's own handling runs first, then a failed result event carrying
     * the error is reported, followed by the timing.
     */
    @Override
    public final void a(@NonNull ResultError resultError) {
        super.a(resultError);
        TppResultTrackEvent trackEvent = TppResultTrackEvent.create("YOUR_APP_ID", false, null, resultError);
        TppTrackReporter.reportResult(trackEvent);
        long allTime = System.currentTimeMillis() - startTime;
        TppTimeTrackEvent timeTrack = new TppTimeTrackEvent();
        timeTrack.tppId = "YOUR_APP_ID";
        timeTrack.allTime = allTime;
        TppTrackReporter.reportTime(timeTrack);
    }

    /**
     * The result is cast to LasSearchResult, the type InsertResultParser produces. The card is
     * inserted before any tracking, so an exception during insertion skips both reports.
     */
    @Override
    public final void b(@Nullable Object result) {
        LasSearchResult l = (LasSearchResult)result;
        Logger.d("RealInsertCard", "onSuccess");
        dataSource.insertDynamicCard(l);
        TppResultTrackEvent trackEvent = TppResultTrackEvent.create("YOUR_APP_ID", true, l, null);
        TppTrackReporter.reportResult(trackEvent);
        long allTime = System.currentTimeMillis() - startTime;
        TppTimeTrackEvent timeTrack = new TppTimeTrackEvent();
        timeTrack.tppId = "YOUR_APP_ID";
        timeTrack.allTime = allTime;
        TppTrackReporter.reportTime(timeTrack);
    }

    InsertResultCallback(long startTime, InsertDataSource dataSource) {
        super();
        this.dataSource = dataSource;
        this.startTime = startTime;
    }
}
