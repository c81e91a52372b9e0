/*
 * Handles the outcome of one suggestion request. On success it pushes the parsed beans into the
 * suggestion widget, posts a SuggestUpdated event carrying the query, and clears the presenter's
 * pending task. On either outcome it reports a result event and the time elapsed since startTime
 * to the TPP tracker.
 */
package com.zalnotra.android.search.sap.suggestion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.suggestion.event.SuggestionEvent;
import com.zalnotra.android.search.track.TppResultTrackEvent;
import com.zalnotra.android.search.track.TppTimeTrackEvent;
import com.zalnotra.android.search.track.TppTrackReporter;
import com.taobao.android.searchbaseframe.net.NetResultCallback;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.List;

final class SuggestionCallback extends NetResultCallback {
    final SuggestionPresenter presenter;
    final String query;
    /**
     * Wall-clock milliseconds taken by the presenter just before the task started. Both reported
     * durations are measured from this value.
     */
    final long startTime;

    SuggestionCallback(SuggestionPresenter presenter, String query, long startTime) {
        super();
        this.presenter = presenter;
        this.query = query;
        this.startTime = startTime;
    }

    @Override
    public final void onError(@NonNull ResultError error) {
        TppResultTrackEvent event = TppResultTrackEvent.create("TPP_APP_ID", false, null, error);
        TppTrackReporter.reportResult(event);

        TppTimeTrackEvent tppTimeTrackEvent = new TppTimeTrackEvent();
        tppTimeTrackEvent.tppId = "TPP_APP_ID";
        // Example: a request started at 1000 ms that fails at 1350 ms reports an allTime of 350.
        tppTimeTrackEvent.allTime = System.currentTimeMillis() - startTime;
        TppTrackReporter.reportTime(tppTimeTrackEvent);

        super.onError(error);
    }

    @Override
    public final void onSuccess(@Nullable Object resultData) {
        // The result comes from SuggestionResultParser, which returns a list of cell beans. Here
        // that list is read as TypedBean items.
        List<TypedBean> beans = (List<TypedBean>) resultData;

        SearchSuggestionsContainerWidget suggestionsWidget = presenter.getWidget();

        suggestionsWidget.setData(beans);

        // The event is posted after the widget holds the new data, so subscribers see the widget
        // already updated.
        presenter.getWidget().getCore().eventBus().post(new SuggestionEvent.SuggestUpdated(query, beans));

        TppResultTrackEvent event = TppResultTrackEvent.create("TPP_APP_ID", true, beans, null);
        TppTrackReporter.reportResult(event);

        TppTimeTrackEvent tppTimeTrackEvent = new TppTimeTrackEvent();
        tppTimeTrackEvent.tppId = "TPP_APP_ID";
        tppTimeTrackEvent.allTime = System.currentTimeMillis() - startTime;
        TppTrackReporter.reportTime(tppTimeTrackEvent);

        // Clearing the task marks that no request is in flight, so the next query change has
        // nothing to cancel.
        presenter.task = null;
    }
}
