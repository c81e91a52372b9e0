/*
 * Receives the UI analyzer result for one activity and resets the recorder's page type to
 * "UNKNOWN". It then records the result as an ERROR element, passing the summary and putting the
 * detail under "result", and asks the tracker to report the stage.
 */
package com.taobao.monitor.terminator.impl;

import android.app.Activity;
import android.taobao.windvane.util.WindVaneUtils;

import com.taobao.monitor.terminator.ui.H5PictureObserver;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;

import java.util.HashMap;

final class UiResultHandler implements H5PictureObserver.UiAnalyzerCallback {

    final StageEyeImpl tracker;

    final StageRecorder sink;

    final Activity activity;

    UiResultHandler(Activity activity, StageEyeImpl tracker, StageRecorder sink) {
        this.tracker = tracker;
        this.sink = sink;
        this.activity = activity;
    }


    @Override
    public final void onResult(UiAnalyzerResult result) {

        sink.setPageType("UNKNOWN");


        HashMap extras = new HashMap();
        extras.put("result", result.getDetail());

        StageElement e = WindVaneUtils.createStageElement("APP_INFO", "UiAnalyzer", StageType.ERROR, result.getSummary(), extras);
        sink.addElement(e);
        // Reporting runs after addElement, so the analyzer element is already in the recorder when
        // reportStage runs.
        tracker.reportStage(activity, sink);

    }


}
