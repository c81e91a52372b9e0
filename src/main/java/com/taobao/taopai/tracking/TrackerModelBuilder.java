/*
 * Combiner for DefaultTixelMission's zip: it writes the document and performance into the prepared
 * TrackerModel, builds a Render from compositor and face-detection stats, and returns that same
 * model instance. Its argument order must match the zip order: document, performance, face info,
 * compositor info.
 */
package com.taobao.taopai.tracking;

import io.reactivex.functions.Function4;

import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.Render;
import com.taobao.taopai.business.bean.tracker.SubRender;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.FaceDetectCollector;
import com.taobao.tixel.dom.v1.TixelDocument;

final class TrackerModelBuilder implements Function4 {

    /**
     * Each publish call creates a new builder around a new model, so each zip fills its own model.
     */
    private final TrackerModel model;

    TrackerModelBuilder(TrackerModel model) {
        this.model = model;
    }

    @Override
    public final TrackerModel apply(Object o, Object o2, Object o3, Object o4) {
        final TrackerModel session = this.model;
        session.document = (TixelDocument) o;
        session.performance = (Performance) o2;

        final FaceDetectCollector.FaceCollectorInfo faceInfo = (FaceDetectCollector.FaceCollectorInfo) o3;
        final CompositorCollector.CompositorInfo compositorInfo = (CompositorCollector.CompositorInfo) o4;

        Render render = new Render();
        // process, beauty and filter all use the compositor frame count, paired with the total
        // time and the two per-step times; face detection pairs its own count and time.
        render.process = new SubRender(compositorInfo.frameCount, compositorInfo.totalTime);
        render.beauty = new SubRender(compositorInfo.frameCount, compositorInfo.stepFaceAndSticker);
        render.filter = new SubRender(compositorInfo.frameCount, compositorInfo.stepFilter);
        render.faceDetection = new SubRender(faceInfo.count, faceInfo.time);

        session.render = render;
        return session;
    }
}
