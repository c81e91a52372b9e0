/*
 * Builds the components of an editing or recording session from one Intent and a remotely backed
 * flag set: the session client, compositors, recorder, exporter, importer, thumbnail and media
 * loaders, and audio capture. All GL components of one session share a single render device. It is
 * created on first use and registered on the session, so closing the session closes it. Encoder
 * flags, x264 options and the multi-threaded recording switch are read from SessionFlags on each
 * create call. Recorder, importer and compositor trackers are attached only after
 * setTrackerFactory has supplied a factory. The mission is created once and reused by every
 * session client built here.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.taopai.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.ThumbnailLoader;
import com.taobao.taopai.business.project.EffectManager;
import com.taobao.taopai.business.util.CartView;
import com.taobao.taopai.business.util.VisionLibraryLoader;
import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.media.ThumbnailProvider;
import com.taobao.taopai.media.android.DefaultAudioCaptureDevice;
import com.taobao.taopai.media.task.MediaJoinTask;
import com.taobao.taopai.opengl.DeviceDescription;
import com.taobao.taopai.opengl.RenderDevice;
import com.taobao.taopai.opengl.RenderDeviceFactory;
import com.taobao.taopai.recoder.FaceDetectWorker;
import com.taobao.taopai.stage.DefaultVisionExtension;
import com.taobao.taopai.stage.ExtensionHost;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.SurfaceHolderExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.Texture2DExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.ExportTrackerListener;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.android.media.MediaSource;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.plugins.RxJavaPlugins;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DefaultSessionBootstrap implements SessionBootstrap {

    private final Context context;

    /**
     * Backed by OrangeConfigSource. Every lookup goes to the source again, so nothing is cached in
     * this object.
     */
    private final SessionFlags config;

    /**
     * Supplies the mission id and sequence to createMission, and the serialized document to
     * createSessionClient.
     */
    private Intent intent;

    /**
     * Filled lazily by getMission, so all session clients from this bootstrap share one Mission
     * and its counter.
     */
    private Mission mission;

    /**
     * Null until setTrackerFactory is called.
     */
    private SessionTrackerFactory trackerFactory;

    /**
     * Loading the native libraries is tried eagerly, and any Throwable is swallowed, including a
     * link error, so construction does not fail because of it.
     */
    public DefaultSessionBootstrap(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.config = new SessionFlags(new OrangeConfigSource());
        try {
            MtopProvider.loadNativeLibs();
        } catch (Throwable ex) {
        }
    }

    /**
     * Common base for the player and vision compositors. It renders on queue 0 of the session's
     * shared render device and reports to the session's compositor collector and CartView, plus a
     * compositor tracker when a factory is set.
     */
    private LegacyCompositorImpl createCompositor(SessionClient sessionClient) {
        DefaultSessionClient session = (DefaultSessionClient) sessionClient;
        CartView cartView = session.getVideoInfoHolder();
        RenderDevice device = getOrCreateGlContext(session);
        LegacyCompositorImpl compositor = new LegacyCompositorImpl(context, device.getQueue(0), false);
        compositor.addTracker(session.getCompositorCollector());
        compositor.addTracker(cartView);
        if (trackerFactory != null) {
            compositor.setCompositorTracker(trackerFactory.createCompositorTracker(session));
        }
        return compositor;
    }

    @Override
    public final DefaultCompositionExporter createExporter(SessionClient sessionClient) {
        DefaultSessionClient session = ( DefaultSessionClient ) sessionClient;
        context.getApplicationContext().getAssets();
        EffectManager effectManager = new EffectManager();
        DefaultProject project = session.getProject();
        ExportTrackerListener exportTrackerListener = trackerFactory.createExporterTracker(session);
        int flags = config.getFlags("exporterDefaultEncoderFactoryFlags");
        String param = config.getValue("exporterX264Options");
        DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory(1, flags);
        encoderFactory.setX264Params(param);
        int exporterFlags = config.getFlags("exporterFlags");
        RenderDevice device = getOrCreateGlContext(session);
        DefaultCompositionExporter exporter = new DefaultCompositionExporter(context, device, project, effectManager, exportTrackerListener, encoderFactory, exporterFlags);
        return exporter;
    }

    @Override
    public final MediaJoinTask createImporter(SessionClient sessionClient) {
        DefaultSessionClient session = ( DefaultSessionClient ) sessionClient;
        int flags = config.getFlags("importerDefaultEncoderFactoryFlags");
        String param = config.getValue("importerX264Options");
        DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory(0, flags);
        encoderFactory.setX264Params(param);
        int importerFlags = config.getFlags("importerFlags");
        MediaJoinTask task = new MediaJoinTask(encoderFactory, importerFlags);
        task.setCommandQueue(getOrCreateGlContext(session));
        task.setAssetManager(session.getContext().getAssets());
        if (trackerFactory != null) {
            task.setImportTracker(trackerFactory.createImporterTracker(session));
        }
        return task;
    }

    /**
     * Created on the first call from the Intent and returned unchanged afterwards.
     */
    public Mission getMission() {
        if (mission == null) {
            mission = createMission();
        }
        return mission;
    }

    /**
     * Uses the Intent's mission id and sequence, with the sequence defaulting to 0. Without an id
     * it makes one from a 14-digit timestamp, a dash and 6 random characters, 21 characters in
     * all.
     */
    private Mission createMission() {
        String id = intent.getStringExtra("taopai-mission-id");
        int count = intent.getIntExtra("taopai-mission-seq", 0);
        if (id == null) {
            StringBuffer missionId = new StringBuffer();
            missionId.append(getCurrentDateFormat()).append("-");
            Random random = new Random();
            final String allChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            final int length = 6;
            StringBuffer sb = new StringBuffer();
            // Each of the 6 characters is drawn uniformly from the 62 letters and digits in
            // allChar.
            for (int i = 0; i < length; i++) {
                sb.append(allChar.charAt(random.nextInt(allChar.length())));
            }
            missionId.append(sb.toString());
            id = missionId.toString();
        }
        Mission mission = new Mission(id, count);
        return mission;
    }

    @Override
    public final DefaultSessionClient createSessionClient() {
        Mission mission = getMission();
        DefaultSessionClient session = new DefaultSessionClient(context, mission, this);
        session.loadDocument(intent);
        return session;
    }

    @Override
    public final ThumbnailLoader createTrackPathSource(SessionClient sessionClient) {
        DefaultSessionClient session = ( DefaultSessionClient ) sessionClient;
        ThumbnailLoader loader = new ThumbnailLoader();
        // Lazily maps the project's snapshot video track Single to that track's file path, which
        // the loader uses as its source.
        loader.setPathSource(RxJavaPlugins.onAssembly(new SingleMap<>(session.getProject().getSnapshotVideoTrack(), (Function<VideoTrack, String>) VideoTrack::getPath)));
        return loader;
    }

    @Override
    public final MediaCodecRecorderAdapter createRecorder(SessionClient sessionClient) {
        RenderDevice renderDevice = getOrCreateGlContext(sessionClient);
        DeviceDescription description = renderDevice.awaitDeviceDescription();
        MediaCodecRecorderAdapter recorder;

        final String MULTI_THREAD_RENDER = "recorderMultiThreadRender";

        // enabled unless the config explicitly says otherwise
        String configValue = config.getValue(MULTI_THREAD_RENDER);
        boolean multiThreadRender = configValue == null || Boolean.parseBoolean(configValue);
        boolean isModelInList = config.isModelListed(MULTI_THREAD_RENDER + "#WHITELIST");
        if (isModelInList) {
            multiThreadRender = true;
        }

        isModelInList = config.isModelListed(MULTI_THREAD_RENDER + "#BLACKLIST");
        if (isModelInList) {
            multiThreadRender = false;
        }

        // the major GLES version is kept in the upper 16 bits
        boolean isj7OrLatter = description != null && (description.versioni >> 16) >= 3;
        // The device check overrides both lists. A null description, a major GLES version below 3,
        // or fewer than two queues forces single-queue recording.
        if (!isj7OrLatter || renderDevice.getQueueCount() < 2) {
            multiThreadRender = false;
        }

        String log = String.format("recorder multi-threaded rendering: %b", multiThreadRender);
        // Multi-threaded recording renders on queue 1. Otherwise the recorder uses queue 0, the
        // same queue the compositors use.
        int index = multiThreadRender ? 1 : 0;
        recorder = new MediaCodecRecorderAdapter(renderDevice.getQueue(index), context);

        if (trackerFactory != null) {
            recorder.setMediaRecorderTracker(trackerFactory.createRecorderTracker(sessionClient));
        }

        return recorder;
    }

    /**
     * Local time with no separators, e.g. year, month, day, hour, minute and second giving 14
     * digits.
     */
    public static String getCurrentDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }

    /**
     * Returns the first RenderDevice already registered on the session. Otherwise it creates a
     * GLES2 device with the default config and registers it, so later calls for the same session
     * reuse it. Distinct sessions get distinct devices.
     */
    static private RenderDevice getOrCreateGlContext(SessionClient sessionClient) {
        DefaultSessionClient session = (DefaultSessionClient) sessionClient;
        RenderDevice device = session.getCloseable(RenderDevice.class);
        if (device != null) {
            return device;
        }
        RenderDeviceFactory factory = new RenderDeviceFactory();
        factory.useGles2();
        factory.setConfig(RenderDeviceFactory.createDefaultConfig());
        device = factory.createDevice();
        session.registerCloseable(device);
        return device;
    }

    @Override
    public final DefaultCompositingPlayer createCompositingPlayer(SessionClient sessionClient, SurfaceHolder surfaceHolder) {
        final DefaultSessionClient session = ( DefaultSessionClient ) sessionClient;
        final LegacyCompositorImpl compositor = createCompositor(session);
        compositor.createExtension(SurfaceHolderExtension::new).setSurfaceHolder(surfaceHolder);
        compositor.createExtension(SurfaceTextureExtension::new);
        // requires a Looper on the calling thread
        new Handler();
        return new DefaultCompositingPlayer(compositor);
    }

    @Override
    public final DefaultTixelMission createMissionTracker(SessionClient sessionClient) {
        return new DefaultTixelMission(sessionClient);
    }

    @Override
    public final ThumbnailProvider createMediaLoader(SessionClient sessionClient, android.net.Uri uri) {
        final DefaultSessionClient session = ( DefaultSessionClient ) sessionClient;
        final Single single = Single.just(new MediaSource(session.getContext(), uri));
        final ThumbnailProvider provider = new ThumbnailProvider();
        provider.setSource(single);
        return provider;
    }

    @Override
    public final LegacyCompositorImpl createVisionCompositor(SessionClient sessionClient, @Nullable String licensePath) {
        DefaultSessionClient client = ( DefaultSessionClient ) sessionClient;
        LegacyCompositorImpl compositor = createCompositor(client);
        final CartView cartView = client.getVideoInfoHolder();
        compositor.createExtension(SurfaceHolderExtension::new);
        compositor.createExtension(SurfaceTextureExtension::new);
        compositor.createExtension(Texture2DExtension::new);
        compositor.createExtension(VideoOutputExtension::new);
        if (licensePath == null) {
            return compositor;
        }

        // The face-detect worker reports to the session's face-detect collector and to the
        // CartView. Vision library loading starts with the license path, and its observer is
        // handed to the extension along with the host.
        compositor.createExtension((ExtensionHost host) -> {
            final Context appCtx = context.getApplicationContext();
            FaceDetectWorker worker = new FaceDetectWorker(appCtx);
            worker.addCallback(client.getFaceDetectCollector());
            worker.addCallback(cartView);
            BiConsumerSingleObserver observer = VisionLibraryLoader.load(appCtx, worker, licensePath);
            return new DefaultVisionExtension(host, worker, observer);
        });
        return compositor;
    }

    @Override
    public final DefaultAudioCaptureDevice createAudioCaptureDevice(android.os.Handler callbackHandler) {
        return new DefaultAudioCaptureDevice(callbackHandler);
    }

    @Override
    public void setTrackerFactory(SessionTrackerFactory trackerFactory) {
        // Affects only components created after this call.
        this.trackerFactory = trackerFactory;
    }
}
