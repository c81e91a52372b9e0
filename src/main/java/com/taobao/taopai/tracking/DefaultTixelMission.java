/*
 * Turns mission phase events into tracking records: start, recordTime and finish each build a
 * Usability entry and hand it to publish. publish fills a TrackerModel with session identifiers,
 * then zips four asynchronous sources (project document, a delayed performance sample,
 * face-detection stats, compositor stats), and TrackerModelBuilder merges them into that model
 * before dispatch sends it as JSON. The enable methods switch the last two sources from empty
 * placeholder info to waiting on the session's collectors, so they only affect publishes that come
 * after them. start stores each phase's begin time for finish to compute a duration.
 */
package com.taobao.taopai.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.bean.tracker.Usability;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.FaceDetectCollector;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.dom.v1.TixelDocument;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;

import intents.BroadcastIntentFactory;

public final class DefaultTixelMission extends TixelMission {

    /**
     * AliHAHardware's device level plus one, or 0 when that lookup throws.
     */
    private final int deviceLevel;

    private LocalBroadcastManager broadcastManager;
    private boolean debuggable;
    private boolean faceDetectEnabled = false;
    private boolean compositorEnabled = false;
    private PerformanceCapturer performanceCapturer;
    private DefaultSessionClient sessionClient;
    /**
     * Raw map from phase name to the elapsedRealtime value stored by start; a second start of the
     * same phase overwrites the first time, and entries are never removed.
     */
    private HashMap startTimes = new HashMap();

    public DefaultTixelMission(SessionClient taopaiTask) {
        // The cast requires a DefaultSessionClient; any other SessionClient makes the constructor
        // throw ClassCastException.
        sessionClient = (DefaultSessionClient) taopaiTask;
        performanceCapturer = new PerformanceCapturer(sessionClient);

        Context context = sessionClient.getContext();
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        int deviceLevel = 0;
        try {
            // Any Throwable from the hardware query, errors included, is swallowed and leaves the
            // level at 0.
            deviceLevel = AliHAHardware.getInstance().getOutlineInfo().deviceLevel + 1;
        } catch (Throwable ignored) {

        }
        this.deviceLevel = deviceLevel;
    }

    /**
     * The lock covers building the model and subscribing, but the zipped result only arrives after
     * the delayed performance sample, so dispatch runs after this method has returned and outside
     * the lock.
     */
    private synchronized void publish(Usability usability) {
        final TrackerModel trackerModel = new TrackerModel();
        trackerModel.usability = usability;
        trackerModel.bizInfo = sessionClient.getBizInfo();
        trackerModel.missionId = sessionClient.getMission().id;
        final SubMission subMission = sessionClient.getSubMission();
        if (subMission != null) {
            trackerModel.missionType = subMission.getType();
        }
        // The mission counter as text, e.g. count 3 gives "3".
        trackerModel.subMissionId = String.valueOf(sessionClient.getMission().getCount());
        trackerModel.deviceLevel = deviceLevel;
        // A SingleCreate body runs on subscription, so the document is read synchronously when zip
        // subscribes below.
        Single<TixelDocument> documentSingle = RxJavaPlugins.onAssembly(new SingleCreate<>(
                (singleEmitter) -> {
                    singleEmitter.onSuccess(sessionClient.getProject().getDocument());
            }));
        // Emits only when PerformanceCapturer's delayed background sample completes, through the
        // adapter wrapping this emitter.
        Single<Performance> performanceSingle = RxJavaPlugins.onAssembly(new SingleCreate<>(
                (singleEmitter) -> {
                    performanceCapturer.captureDelayed(new PerformanceSingleAdapter(singleEmitter));
            }));
        Single<FaceDetectCollector.FaceCollectorInfo> faceDetectSingle = RxJavaPlugins.onAssembly(new SingleCreate<>(
                (singleEmitter) -> {
                    // When disabled, an empty info object is emitted at once so zip is not held
                    // up; when enabled, nothing is dispatched until the collector calls the
                    // listener.
                    if (!faceDetectEnabled) {
                        FaceDetectCollector.FaceCollectorInfo faceCollectorInfo = new FaceDetectCollector.FaceCollectorInfo();
                        singleEmitter.onSuccess(faceCollectorInfo);
                    } else {
                        sessionClient.getFaceDetectCollector().addListener(singleEmitter::onSuccess);
                    }
                }));
        Single<CompositorCollector.CompositorInfo> compositorSingle = RxJavaPlugins.onAssembly(new SingleCreate<>(
                (singleEmitter) -> {
                    if (!compositorEnabled) {
                        CompositorCollector.CompositorInfo compositorInfo = new CompositorCollector.CompositorInfo();
                        singleEmitter.onSuccess(compositorInfo);
                    } else {
                        sessionClient.getCompositorCollector().addListener(singleEmitter::onSuccess);
                    }
                }));
        TrackerModelBuilder builder = new TrackerModelBuilder(trackerModel);
        // zip waits for all four values, passes them in this order to the builder, and gives the
        // filled model to dispatch; any error goes to the no-op consumer and no record is sent.
        Single.zip(
                documentSingle,// Single<TixelDocument>
                performanceSingle,// Single<Performance>
                faceDetectSingle,
                compositorSingle,
                builder)
                .subscribe(new ConsumerSingleObserver<>((Consumer<TrackerModel>) this::dispatch, NoOpErrorConsumer.NO_OP_CONSUMER));
    }

    /**
     * Serializes the model with fastjson and tracks it as the value of the "data" key.
     */
    final void dispatch(TrackerModel trackerModel) {
        final String json = JSON.toJSONString(trackerModel);
        TrackerHelper.track("data", json);
        // Only debuggable apps also broadcast the same JSON in-process, passed with
        // Intent.EXTRA_TEXT.
        if (debuggable) {
            final Intent intent = BroadcastIntentFactory.create("com.taobao.taopai.ACTION_DEBUG_STATISTICS", Intent.EXTRA_TEXT, json);
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public final void start(String phase) {
        // Stored on elapsedRealtime, which keeps counting through deep sleep, so finish measures
        // wall time between the two calls.
        startTimes.put(phase, SystemClock.elapsedRealtime());
        Usability usability = new Usability();
        usability.action = phase;
        usability.status = "start";
        publish(usability);
    }

    @Override
    public final void enableCompositorStats() {
        compositorEnabled = true;
    }

    @Override
    public final void enableFaceDetectStats() {
        faceDetectEnabled = true;
    }

    /**
     * Publishes a timing entry with the caller's string as the time; no status is set and no
     * duration is computed.
     */
    public final void recordTime(String action, String value) {
        Usability usability = new Usability();
        usability.action = action;
        usability.time = value;
        publish(usability);
    }

    public final void finish(String action, boolean succeed, Error error, HashMap result) {
        // A phase that was never started counts from 0, so its duration becomes the whole time
        // since boot.
        final long startTime = startTimes.get(action) == null ? 0 : (long) startTimes.get(action);
        final long duration = SystemClock.elapsedRealtime() - startTime;
        Usability usability = new Usability();
        usability.action = action;
        usability.status = succeed ? "succeed" : "failed";
        // Milliseconds to seconds as text, e.g. 1500 ms gives "1.5".
        usability.time =String.valueOf(duration * 1.f / 1000.f);
        if (error != null) {
            usability.errorCode = String.valueOf(error.errorCode);
            usability.errorMessage = error.errorMsg;
        }
        if (result != null) {
            usability.result.putAll(result);
        }
        publish(usability);
    }
}
