/*
 * Creates each component a session needs, with the session client passed back in so that
 * components of one session can share resources. DefaultSessionBootstrap implements it.
 */
package com.taobao.taopai.business.session;

import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.ThumbnailLoader;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.media.ThumbnailProvider;
import com.taobao.taopai.media.android.DefaultAudioCaptureDevice;
import com.taobao.taopai.media.task.MediaJoinTask;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.tracking.DefaultTixelMission;

public interface SessionBootstrap {

    /**
     * Builds a new client whose project and mission come from the bootstrap's own state.
     */
    DefaultSessionClient createSessionClient();

    MediaCodecRecorderAdapter createRecorder(SessionClient sessionClient);

    DefaultCompositingPlayer createCompositingPlayer(SessionClient sessionClient, SurfaceHolder surfaceHolder);

    DefaultCompositionExporter createExporter(SessionClient sessionClient);

    MediaJoinTask createImporter(SessionClient sessionClient);

    ThumbnailLoader createTrackPathSource(SessionClient sessionClient);

    DefaultTixelMission createMissionTracker(SessionClient sessionClient);

    ThumbnailProvider createMediaLoader(SessionClient sessionClient, Uri uri);

    /**
     * A null license path yields a compositor without face detection in DefaultSessionBootstrap.
     */
    LegacyCompositorImpl createVisionCompositor(SessionClient sessionClient, String licensePath);

    DefaultAudioCaptureDevice createAudioCaptureDevice(Handler callbackHandler);

    void setTrackerFactory(SessionTrackerFactory trackerFactory);
}
