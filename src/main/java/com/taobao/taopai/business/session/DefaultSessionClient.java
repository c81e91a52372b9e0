/*
 * Holds one session's state and resources. The project comes from the Intent's serialized document
 * or is created empty. The mission counter is bumped on each onStart. The CartView and collectors
 * are what compositors and the face detector report into. Closeable resources such as the shared
 * render device are also kept here. onResume restarts first-frame timing and resumes the CartView,
 * and onPause pauses it. close releases every registered resource and empties the list.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.util.CartView;
import com.taobao.taopai.opengl.RenderDevice;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.impl.FirstFrameTracker;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.nle.DefaultProject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class DefaultSessionClient implements SessionClient {

    private DefaultProject project;
    private final SessionBootstrap bootstrap;
    private Context context;
    private final Mission mission;
    private final CartView videoInfoHolder;
    /**
     * Resources owned by the session. getCloseable looks them up by type, and close closes and
     * clears them.
     */
    private final ArrayList<Closeable> closeables = new ArrayList<Closeable>();
    private FirstFrameTracker firstFrameTracker;


    private Map<String, String> bizInfo;
    private SubMission subMission;

    /**
     * Creates an empty project when none is set. On every call it points the project directory at
     * a "taopai" folder in the external cache, or in the internal cache when external storage is
     * unavailable.
     */
    public DefaultProject getProject() {
        if (project == null) {
            initialize();
        }
        File cacheDirPosible = context.getExternalCacheDir();
        if (cacheDirPosible == null) cacheDirPosible = context.getCacheDir();
        File projectDir = new File(cacheDirPosible, "taopai");
        project.setProjectDir(projectDir);
        return project;
    }

    /**
     * Linear search that returns the first registered resource assignable to the type, or null
     * when there is none.
     */
    final <T extends Closeable> T getCloseable(Class<T> type) {
        for (Closeable v : closeables) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /**
     * Java runs field initializers, including the collectors declared further down, before this
     * body, so compositorCollector is already non-null when the first-frame tracker is added.
     */
    public DefaultSessionClient(Context context, Mission mission, SessionBootstrap bootstrap) {
        this.mission = mission;
        this.context = context;
        this.bootstrap = bootstrap;
        String missionId = mission.id;
        videoInfoHolder = new CartView();
        firstFrameTracker = new FirstFrameTracker(this);
        compositorCollector.addTracker(firstFrameTracker);
    }

    private FaceDetectCollector faceDetectCollector = new FaceDetectCollector();

    public FaceDetectCollector getFaceDetectCollector() {
        return faceDetectCollector;
    }

    private CompositorCollector compositorCollector = new CompositorCollector();

    public CompositorCollector getCompositorCollector() {
        return compositorCollector;
    }

    public Map<String, String> getBizInfo() {
        return bizInfo;
    }

    public SubMission getSubMission() {
        return subMission;
    }

    public Mission getMission() {
        return mission;
    }

    public Context getContext() {
        return context;
    }

    final CartView getVideoInfoHolder() {
        return videoInfoHolder;
    }

    public SessionBootstrap getBootstrap() {
        return bootstrap;
    }

    @Override
    public void setBizInfo(Map<String, String> bizInfo) {
        this.bizInfo = bizInfo;
    }

    @Override
    public void setSubMission(SubMission subMission) {
        this.subMission = subMission;
    }

    @Override
    public void setVideoInfo(int fps, int gopSize, int degree) {
        videoInfoHolder.setVideoInfo(fps, gopSize, degree);
    }

    @Override
    public void setProject(Project project) {
        this.project = (DefaultProject) project;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onPause() {
        videoInfoHolder.pause();
    }

    @Override
    public final void onResume() {
        firstFrameTracker.markStart();
        videoInfoHolder.resume();
    }

    @Override
    public final void onStart() {
        mission.increment();
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void loadDocument(Intent intent) {
        // When the extra is absent the document is null, which gives the same empty project as
        // initialize.
        DefaultTixelDocument document = (DefaultTixelDocument) intent.getSerializableExtra("taopai_document");
        this.project = new DefaultProject(document);
    }

    @Override
    public final void saveState(Bundle outState) {
        // The mission keys written here are the same ones createMission reads from an Intent.
        this.getProject().fillSessionData(outState);
        outState.putString("taopai-mission-id", mission.id);
        outState.putInt("taopai-mission-seq", mission.getCount());
    }

    public final void registerCloseable(RenderDevice closeable) {
        closeables.add(closeable);
    }

    @Override
    public final void close() {
        // Only IOException is swallowed, so one failing close does not skip the rest. Any other
        // exception stops the loop before the list is cleared.
        for (Closeable c : closeables) {
            try {
                c.close();
            } catch (IOException ex) {
            }
        }
        closeables.clear();
    }

    @Override
    public String getId() {
        return getMission().id;
    }

    /**
     * Replaces any current project with an empty one.
     */
    @Override
    public final void initialize() {
        project = new DefaultProject(null);
    }
}
