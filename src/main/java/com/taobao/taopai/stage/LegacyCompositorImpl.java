/*
 * Composites each video frame from a source image texture through up to four chained GL passes:
 * face effects with stickers, the stage scene, a colour palette, and a 2D overlay. Stage elements
 * are kept in step with tracks read from a project document. applyProject and the public setters
 * only read inputs on the caller's thread and post the real changes as tasks, either to the
 * command queue or, in offline mode, to a pending deque that drainPendingTasks runs. The state
 * field gates rendering: scheduleFrame queues runScheduledLayout, renderFrame either renders or
 * waits for the stage's onReady, and every finished frame returns to STATE_INIT. Track values are
 * cached in fields so initStage can rebuild the GL objects after releaseResources and replay them.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.taobao.windvane.cache.CacheUtils2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.media.android.BitmapFactoryLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.FramebufferCache;
import com.taobao.taopai.opengl.MatrixData;
import com.taobao.taopai.opengl.RenderCommand;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.scene.Scene2D;
import com.taobao.taopai.stage.content.FaceActionTracker;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.MissionEventListener;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.util.ThreadChecks;
import com.taobao.tixel.api.content.StickerLoader;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.ExternalRenderer;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterator;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectTrackLookup;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

final public class LegacyCompositorImpl
implements Compositor, Composition0, Stage.Callback
{
    static {
        MtopProvider.loadNativeLibs();
    }

    /**
     * Written by ExtensionHostImpl.submitSchedule and read by renderFrame; outTimestamp is in
     * seconds and drives the stage time and the output timestamp.
     */
    private final ScheduleData scheduleData = new ScheduleData();
    protected final DefaultCommandQueue commandQueue;
    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;

    private DeviceImageHost sourceImageHost;
    private DataHost visionDataHost;

    protected int outputWidth;
    protected int outputHeight;
    private Context context;

    private RenderOutput renderOutput;
    protected TextureOutputLink captureOutput;
    private int canvasPixelFormat = -1;

    /**
     * Non-null only for offline instances; it then holds every posted task until drainPendingTasks
     * runs, and it also stops requestLayout from scheduling frames.
     */
    private final ArrayDeque<Runnable> pendingTasks;
    protected StageComposer elementRoot;

    private Scene2D scene;

    protected Stage stage;

    CompositorTracker compositorTracker;

    /**
     * Copy-on-write, so listeners can be added from any thread while renderFrame iterates them on
     * the render thread.
     */
    private CopyOnWriteArrayList<MissionEventListener> trackers = new CopyOnWriteArrayList<>();

    /**
     * The texture cache for Raw Output
     */
    protected FramebufferCache texturePool;

    /**
     * 1 when the video is flipped, 0 otherwise; set by applyTransform and passed to every
     * filterRenderer.applyEffects call.
     */
    protected int mirrorFlag;

    /**
     * The default renderer for Stage
     */
    protected StickerRenderer sceneRenderer;

    private MessageQueue messageQueue;
    private Draw2DContext draw2DContext;

    private FaceBeautifier filterRenderer;

    protected int rotation;
    private boolean mirrored;
    private float[] transformMatrix;
    private int viewWidth;
    private int viewHeight;

    /**
     * The tracks and sticker path below are stored even while elementRoot is null, so initStage
     * can replay them onto a newly built element tree.
     */
    private SkinBeautifierTrack skinBeautifierTrack;
    private FaceShaperTrack faceShaperTrack;
    protected FilterTrack filterTrack;
    private String stickerPath;

    private TextTrack[] textTracks;
    private TrackGroup effectTrackGroup = null;
    private ImageTrack[] imageTracks;

    private final FaceActionTracker resourceCache = new FaceActionTracker();

    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<StageExtension> extensions = new ArrayList<>();

    private ExternalRenderer externalRenderer;

    /**
     * Volatile because setShardMask may write it from another thread while applyProject reads it
     * to pick tracks by mask.
     */
    private volatile int shardMask = -1;

    private static final int // States for tracking rendering state
        STATE_INIT = 0,
        STATE_RENDER_SCHEDULED = 2,
        STATE_READY = 3,
        STATE_RENDER_READY = 4,
        STATE_RENDERING = 5;

    /**
     * Moves INIT to RENDER_SCHEDULED (scheduleFrame), then READY (runScheduledLayout or
     * scheduleLayout), then either RENDER_READY (inputs not ready) or RENDERING, and back to INIT
     * at the end of a rendered frame.
     */
    private int state = STATE_INIT;

    /**
     * Direct native-order buffer allocated in initStage: floats 0-15 hold the destination
     * rectangle, 16-31 the source rectangle, ints at 32, 36 and 40 the texture target and output
     * size, the int at 44 the texture name, and 16 matrix floats follow from 48.
     */
    private ByteBuffer paramBuffer;

    /**
     * Reused every frame to chain the output texture of one pass into the input of the next.
     */
    private final FrameContext frameContext = new FrameContext();

    /**
     * Renders one frame in state READY. It first checks that the source image and vision data are
     * usable, then builds a pass bitmask and runs each selected pass in order, with FrameContext
     * ping-ponging textures between them. Only the last pass draws to the render output.
     */
    private void renderFrame() {
        if (state != STATE_READY) {
            String.format("doLayoutChecked: unexpected state %d", state);
            return;
        }

        boolean render_ready = false;

        // Rendering needs the stage objects, a source of type 1 or 2, and either no vision host or
        // one that already has data; any other case defers the frame.
        if (stage != null && sourceImageHost != null && elementRoot != null && sceneRenderer != null) {
            int sourceType = sourceImageHost.type;

            if (1 == sourceType || 2 == sourceType) {
                if (null == visionDataHost || visionDataHost.hasData()) {
                    render_ready = true;
                    // Example: outTimestamp 1.5 sets stage time 1.5 and a sticker play time of
                    // 1500 ms.
                    float time = scheduleData.outTimestamp; // seconds
                    stage.setTime(time);
                    if (null != sceneRenderer) {
                        long milliseconds = (long) (time * 1000);
                        sceneRenderer.setPlayTime(milliseconds);
                    }
                }
            }
        }

        // The frame stays pending until the stage calls onReady, which posts renderQueued;
        // extensions' onStop is not called on this path, so onStart/onStop still bracket the whole
        // deferred frame.
        if (!render_ready) {
            state = STATE_RENDER_READY;
            return;
        }

        state = STATE_RENDERING;

        if (stage != null && elementRoot != null && sourceImageHost != null) {
            // Example: 1.5 s becomes 1,500,000,000 ns, which is stamped on the render output and
            // handed to the capture output.
            long timestampInNs = (long)(scheduleData.outTimestamp * 1000000000);
            commandQueue.drawToTarget(renderOutput);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Bit 0x01 selects the face-effect and sticker pass, 0x02 the stage pass, 0x04 the
            // colour palette pass and 0x08 the 2D overlay pass.
            int pass1 = 0;

            /* check if skin beauty filter is on */
            if (elementRoot.skinBeautifier.enabled || elementRoot.faceShaper.enabled) {
                pass1 |= 0x01;
            }

            /* check if a sticker is on */
            if (sceneRenderer.hasSticker()) {
                pass1 |= 0x01;
            }

            boolean avfxOn = false;
            if (effectTrackGroup == null || !effectTrackGroup.hasChildNodes()) {
                boolean textOn = textTracks != null && textTracks.length > 0;
                boolean stickerOn = imageTracks != null && imageTracks.length > 0;
                avfxOn = textOn || stickerOn;
            } else {
                avfxOn = true;
            }
            if (avfxOn) {
                pass1 |= 0x02;
            }
            boolean lutOn = filterTrack != null && !TextUtils.isEmpty(filterTrack.getColorPalettePath());

            if (lutOn) {
                pass1 |= 0x04;
            }

            // A capture needs at least one pass that writes an offscreen texture before the
            // overlay, so the stage pass is forced when no other content pass is on.
            if (captureOutput != null) {
                if (0 == (pass1 & 0x07)) {
                    pass1 |= 0x02;
                }
            }

            /* Explicit canvas pixel format */
            if (canvasPixelFormat != -1) {
                pass1 |= 0x08;
            }

            /* Special case for capture */
            if (captureOutput != null) {
                pass1 |= 0x08;
            }

            /* If no filter enabled, just copy */
            if (0 == pass1) {
                pass1 |= 0x01;
            }

            /* Overlay alone also needs the stage pass */
            if (0x08 == pass1) {
                pass1 |= 0x02;
            }

            // The number of passes sizes the texture chain; for pass1 0x0D (face, palette,
            // overlay) pass is 3, so two offscreen textures are made before the overlay draws to
            // the output.
            int pass = Integer.bitCount(pass1);

            // update vision data
            if (visionDataHost != null) {
                ResourceView resourceView = visionDataHost.getData();

                resourceCache.update(resourceView);

                if (null != filterRenderer) {
                    filterRenderer.updateFaceData(resourceView);
                }
                if (null != sceneRenderer) {
                    sceneRenderer.updatePose(resourceView, resourceCache);
                }
            }

            // configure pass context
            final FrameContext pc = frameContext;
            pc.width = outputWidth;
            pc.height = outputHeight;
            pc.commandQueue = commandQueue;
            pc.outRenderOutput = renderOutput;
            pc.timestamp = timestampInNs;
            // allocateOutput uses this countdown to give offscreen textures to every pass but the
            // last, which draws to the render output; it must equal the number of allocateOutput
            // calls below, minus one.
            pc.remainingPasses = pass - 1; // Be careful on the last pass!
            // setIn takes over the acquired texture and releases any input left from the previous
            // frame.
            pc.setIn(sourceImageHost.acquireTexture(), sourceImageHost.getMatrix());

            // Render skin beauty/shaper and stickers. This is the FIRST pass!
            if (0 != (pass1 & 0x01)) {
                pc.allocateOutput();
                Texture texture = pc.inTexture.get();
                // Only rebinds the input when its sampler differs, so the filter samples it with
                // linear filtering and clamped edges.
                if (texture.sampler != Sampler.LINEAR_CLAMP) {
                    GLES20.glBindTexture(texture.target, texture.id);
                    RenderCommand.applySampler(texture.target, texture, Sampler.LINEAR_CLAMP);
                }

                int target = pc.getOutTarget();
                int name = pc.getOutName();

                // An offscreen texture is wrapped in a pooled framebuffer whose name is used; a
                // FRAMEBUFFER target means this is the last pass, and name 0 is the default
                // framebuffer set up by allocateOutput.
                switch (target) {
                    case GLES20.GL_TEXTURE_2D:
                        name = texturePool.attachTexture(outputWidth, outputHeight, name);
                        break;
                    case GLES20.GL_FRAMEBUFFER:
                        break;
                    default:
                        name = 0;
                        break;
                }

                filterRenderer.applyEffects(true,
                    pc.getInTarget(), pc.getInName(),
                    name,
                    mirrorFlag, rotation, sourceImageHost.getMatrix(),
                    elementRoot);

                // The filter output framebuffer is rebound so that stickers draw on top of the
                // filtered image in the same target.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, name);

                sceneRenderer.draw();

                RenderCommand.resetState();

                // Turns this pass's output into the next pass's input, or presents the render
                // output if this was the last pass.
                pc.presentOutput();
            }

            notifyTrackersPass(0);
            notifyTrackersPass(1);

            // The stage pass renders the scene, text, image and effect elements on top of the
            // current input texture.
            if (0 != (pass1 & 0x02)) {
                pc.allocateOutput();

                // Attach the input texture to the texture element
                if (null != elementRoot.texture) {
                    Texture texture = pc.inTexture.get();
                    elementRoot.texture.setTexture(texture.target, texture.id, pc.inMatrix);
                }

                // An out name of 0 makes the stage render into the default framebuffer prepared
                // for the last pass.
                stage.render(pc.getOutName());

                pc.presentOutput();
            }

            notifyTrackersPass(2);

            // Apply the color palette pass
            if (0 != (pass1 & 0x04)) {
                pc.allocateOutput();
                Texture texture = pc.inTexture.get();
                if (texture.sampler != Sampler.LINEAR_CLAMP) {
                    GLES20.glBindTexture(texture.target, texture.id);
                    RenderCommand.applySampler(texture.target, texture, Sampler.LINEAR_CLAMP);
                }

                int target = pc.getOutTarget();
                int name = pc.getOutName();

                switch (target) {
                    case GLES20.GL_TEXTURE_2D:
                        name = texturePool.attachTexture(outputWidth, outputHeight, name);
                        break;
                    case GLES20.GL_FRAMEBUFFER:
                        break;
                    default:
                        name = 0;
                        break;
                }

                filterRenderer.applyEffects(false,
                    pc.getInTarget(), pc.getInName(),
                    name,
                    mirrorFlag, rotation, sourceImageHost.getMatrix(),
                    elementRoot);
                pc.presentOutput();
            }

            // release all managed textures
            texturePool.detachTextures();

            // The retain gives the capture output its own reference, because releaseInput or a
            // later setIn releases the frame context's reference. The capture receives the image
            // before the overlay pass.
            if (captureOutput != null) {
                AtomicRefCounted<Texture> colorTexture = pc.inTexture;
                colorTexture.retain();
                captureOutput.onTextureAvailable(commandQueue,
                    colorTexture,
                    timestampInNs);
            }

            // Overlay the generated image
            if (0 != (pass1 & 0x08)) {
                pc.allocateOutput();

                Texture texture = pc.inTexture.get();

                ByteBuffer paramBuffer = this.paramBuffer;

                // Target and output size are written at offsets 32-43, after the two rectangles;
                // putInt advances the position by 4 each time.
                paramBuffer.position(32);
                paramBuffer.putInt(texture.target);
                paramBuffer.putInt(outputWidth);
                paramBuffer.putInt(outputHeight);

                boolean layoutSet = true;
                // Only the default format and format 25 map to an output layout; any other value
                // leaves the layout and both rectangles as they are.
                switch (canvasPixelFormat) {
                    case -1:
                        draw2DContext.setOutputLayout(1, outputWidth, outputHeight);
                        break;
                    case 25:
                        draw2DContext.setOutputLayout(2, outputWidth, outputHeight);
                        break;
                    default:
                        layoutSet = false;
                        break;
                }

                // The rectangles are only written for a known canvas layout
                if (layoutSet) {
                    final float top = 0;
                    final float left = 0;
                    final float width = outputWidth;
                    final float height = outputHeight;

                    {
                        // Destination rectangle as left, top, right and bottom; for a 720x1280
                        // output this is 0, 0, 720, 1280.
                        paramBuffer.position(0);
                        paramBuffer.putFloat(left);
                        paramBuffer.putFloat(top);
                        paramBuffer.putFloat(left + width);
                        paramBuffer.putFloat(top + height);
                    }

                    final float u1 = 0;
                    final float v1 = 0;
                    final float u2 = outputWidth;
                    final float v2 = outputHeight;

                    {
                        paramBuffer.position(16);
                        paramBuffer.putFloat(u1);
                        paramBuffer.putFloat(v1);
                        paramBuffer.putFloat(u2);
                        paramBuffer.putFloat(v2);
                    }
                }

                final int textureName = texture.id;
                final float[] textureMatrix = MatrixData.values;

                // The texture name at offset 44 is followed by 16 matrix floats, 64 bytes, so the
                // parameters end at offset 112.
                paramBuffer.position(44);
                paramBuffer.putInt(textureName);
                for (int i = 0; i < 16; i++) {
                    paramBuffer.putFloat(textureMatrix[i]);
                }

                draw2DContext.drawImage(paramBuffer);
                pc.presentOutput();
            }

            RenderCommand.resetState();

            notifyTrackersPass(3);
            // Drops the last input reference; without this the final offscreen texture (or the
            // source texture) would stay held until the next setIn.
            pc.releaseInput();

            for (MissionEventListener listener : trackers) {
                listener.onComplete();
            }
        }

        // Returning to INIT lets scheduleFrame and submitSchedule accept the next frame.
        state = STATE_INIT;

        for (StageExtension extension : extensions) {
            extension.onStop();
        }
    }

    /**
     * With offline true, tasks are queued rather than posted, and drainPendingTasks must be called
     * to run them.
     */
    public LegacyCompositorImpl(Context context, DefaultCommandQueue commandQueue, boolean offline) {
        this.commandQueue = commandQueue;
        this.context = context;
        if (offline) {
            pendingTasks = new ArrayDeque<>();
        }
        else {
            pendingTasks = null;
        }

        this.tracker = CacheUtils2.createTracker();

        // Any Throwable from the Phenix loader, including a missing class, falls back to the
        // BitmapFactory loader.
        BitmapLoader loader;
        try {
            loader = PhenixBitmapLoader.getInstance();
        } catch (Throwable e) {
            loader = BitmapFactoryLoader.getInstance();
        }
        bitmapLoader = loader;
    }

    /**
     * Acts only in RENDER_READY, the state left by a deferred renderFrame; it posts the retry and
     * moves to READY so further calls are ignored until the frame ends.
     */
    private void scheduleLayout() {
        if (state != STATE_RENDER_READY) {
            String.format("doScheduleLayoutChecked: unexpected state %d", state);
            return;
        }
        postToQueue(this::renderQueued);
        state = STATE_READY;
    }

    /**
     * Request sticker layout.
     */
    private void requestLayout() {
        // In offline mode, property changes never trigger a frame; frames come only from
        // submitSchedule.
        if (null != pendingTasks) {
            return;
        }
        scheduleFrame();
    }

    /**
     * Rebuilds the effect group from scratch: all existing children are removed, then one
     * LegacyEffectElement is appended per child track with its effect and in/out points. A null
     * value leaves the group empty.
     */
    final void setEffectTrackGroup(TrackGroup value) {
        this.effectTrackGroup = value;

        if (elementRoot == null) {
            return;
        }

        final Element effectRoot = elementRoot.group;

        {
            Element child;

            while (( child = effectRoot.getLastChild() ) != null) {
                effectRoot.removeChild(child);
            }
        }

        if (value != null) {
            NodeList nodeList = value.getChildNodes();

            for (Node node : nodeList) {
                // Every child node of the group must be an EffectTrack, or the cast throws.
                EffectTrack track = (EffectTrack) node;
                LegacyEffectElement element = new LegacyEffectElement();

                effectRoot.appendChild(element);

                element.setEffect(track.getEffect());
                element.setInPoint(track.getInPoint());
                element.setOutPoint(track.getOutPoint());
            }
        }

        requestLayout();
    }

    /**
     * Replaces the image elements added by the previous call with one TextureElement per track
     * that has a non-empty path; tracks with a null or empty path are skipped.
     */
    private void setImageTracks(ImageTrack [] tracks) {
        this.imageTracks = tracks;
        if (elementRoot == null) {
            return;
        }

        final StageComposer composer = this.elementRoot;
        final Element effectRoot = composer.root;

        for (TextureElement element : composer.textureList) {
            effectRoot.removeChild(element);
        }
        composer.textureList.clear();

        if (null != tracks) {
            for (ImageTrack track : tracks) {
                String imagePath = track.getPath();

                if (imagePath == null || imagePath.isEmpty()) {
                    continue;
                }

                TextureElement element = new TextureElement();

                effectRoot.appendChild(element);

                element.setBitmapPath(imagePath);
                element.setSize(track.getWidth(), track.getHeight());
                element.setPosition(track.getPositionX(), track.getPositionY());

                composer.textureList.add(element);
            }
        }

        requestLayout();
    }

    /**
     * A null path clears the sticker. If loading throws, the error is reported and the renderer
     * keeps its previous sticker, though stickerPath already holds the new value.
     */
    private void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;

        try {
            if (null != sceneRenderer) {
                StickerRes1 sticker = null;

                if (null != stickerPath) {
                    sticker = StickerLoader.loadSticker(new File(stickerPath));
                }

                sceneRenderer.setSticker(sticker);
            }
        }
        catch (Throwable e) {
            CacheUtils2.createTracker().report(e);
        }
    }

    /**
     * A null track disables the element; otherwise it enables it and copies two attributes into
     * the beauty data.
     */
    private void setSkinBeautifierTrack(SkinBeautifierTrack track) {
        this.skinBeautifierTrack = track;
        if (null == elementRoot) {
            return;
        }

        SkinBeautifierElement element = elementRoot.skinBeautifier;

        if (null == track) {
            element.enabled = false;
        } else {
            element.enabled = true;
            element.beautyData.grindingSkin = track.getAttribute(0);
            element.beautyData.skinBeauty = track.getAttribute(1);
        }
    }

    /**
     * A null track disables the shaper; otherwise it copies six indexed attributes into the shape
     * data.
     */
    private void setFaceShaperTrack(FaceShaperTrack track) {
        this.faceShaperTrack = track;
        if (null == elementRoot) {
            return;
        }

        FaceShaperElement element = elementRoot.faceShaper;

        if (null == track) {
            element.enabled = false;
        } else {
            element.enabled = true;
            element.shapeData.bigEye = track.getAttribute(8);
            element.shapeData.littleFace = track.getAttribute(3);
            element.shapeData.shavedFace = track.getAttribute(1);
            element.shapeData.thinFace = track.getAttribute(2);
            element.shapeData.chin = track.getAttribute(4);
            element.shapeData.mouth = track.getAttribute(18);
        }
    }

    /**
     * Each set bit in delta looks up one kind of track now, on the caller's thread, and posts the
     * setter: 0x01 filter, 0x08 sticker, 0x02 skin, 0x04 face shaper, 0x80 effects, 0x40 text and
     * 0x100 images. Bits can be combined, and each posted task runs in this order.
     */
    @Override
    final public void applyProject(Project project, int delta) {
        if (0 != (delta & 0x01)) {
            FilterTrack filterTrack = ProjectTrackLookup.findTrackByMask(
                project.getDocument().getDocumentElement_2(), FilterTrack.class, shardMask);
            this.postToQueue(() -> {
                setFilterTrack(filterTrack);
                CompositorTracker t = this.compositorTracker;
                if (t != null) t.onFilterApplied();
            });
        }
        if (0 != (delta & 0x08)) {
            StickerTrack stickerTrack = ProjectTrackLookup.findTrackByMask(
                project.getDocument().getDocumentElement_2(), StickerTrack.class, shardMask);

            String stickerPath = stickerTrack == null ? null : stickerTrack.getPath();
            this.postToQueue(() -> {
                setStickerPath(stickerPath);
                CompositorTracker t = this.compositorTracker;
                if (t != null) t.onStickerApplied();
            });
        }
        if (0 != (delta & 0x02)) {
            SkinBeautifierTrack track = ProjectTrackLookup.findTrackByMask(
                project.getDocument().getDocumentElement_2(), SkinBeautifierTrack.class, shardMask);
            this.postToQueue(() -> {
                setSkinBeautifierTrack(track);
                CompositorTracker t = this.compositorTracker;
                if (t != null) t.onSkinBeautifierApplied();
            });
        }
        if (0 != (delta & 0x04)) {
            FaceShaperTrack track = ProjectTrackLookup.findTrackByMask(
                project.getDocument().getDocumentElement_2(), FaceShaperTrack.class, shardMask);
            this.postToQueue(() -> {
                setFaceShaperTrack(track);
                CompositorTracker t = this.compositorTracker;
                if (t != null) t.onFaceShaperApplied();
            });
        }

        if (0 != (delta & 0x80)) {
            EffectTrack track = ProjectTrackLookup.findTrackByMask(
                project.getDocument().getDocumentElement_2(), EffectTrack.class, shardMask);
            TrackGroup group;
            // With no effect track found, a null group is posted, which empties the effect
            // elements.
            if (track == null) {
                group = null;
            } else {
                group = (TrackGroup)track.getParentNode();
            }
            this.postToQueue(new TrackGroupUpdateTask(this, group));
        }

        if (0 != (delta & 0x40)) {
            TextTrack textTrack = ProjectTrackLookup.findTrack(
                project.getDocument().getDocumentElement(), TextTrack.class);
            TextTrack [] textTracks = null;

            // Text tracks are found without the shard mask, and all siblings in the found track's
            // group are collected; setTextTracks later applies the mask.
            if (null != textTrack) {
                TrackGroup group = (TrackGroup)textTrack.getParentNode();
                NodeList childNodes = group.getChildNodes();
                // The array's runtime type is TextTrack[] because it is copied from a
                // TextTrack[0], which makes the later cast valid; a sibling that is not a
                // TextTrack throws ArrayStoreException.
                Track[] array = Arrays.copyOf(new TextTrack[0], childNodes.getLength());
                Iterator<Node> iterator = childNodes.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    array[index] = (Track) iterator.next();
                    index++;
                }
                textTracks = (TextTrack[]) array;
            }
            this.postToQueue(new TextTrackUpdateTask(this, textTracks));
        }

        // Image tracks are gathered from a walk over the whole document, not from a single group,
        // and an empty array clears all image elements.
        if (0 != (delta & 0x100)) {
            ArrayList<ImageTrack> tracks = new ArrayList<>();
            NodeIterator iterator = new NodeIterator(project.getDocument().getDocumentElement_2());
            while (iterator.hasNext()) {
                Node node = (Node) iterator.next();

                if (node instanceof ImageTrack) {
                    tracks.add( (ImageTrack) node );
                }
            }

            ImageTrack [] imageTracks = tracks.toArray(new ImageTrack[0]);
            this.postToQueue(() -> setImageTracks(imageTracks));
        }
    }

    /**
     * Does nothing if the stage was never created or was already released. Otherwise it closes the
     * GL objects and extensions in the reverse role of initStage, leaving the cached tracks in
     * place for the next initStage.
     */
    protected final void releaseResources() {
        if (null == stage) {
            return;
        }

        if (draw2DContext != null) {
            draw2DContext.close();
            draw2DContext = null;
        }

        stage.release();
        stage = null;

        // release all managed textures
        texturePool.close();
        // release default renderer
        sceneRenderer.close();
        // release the stage element root
        elementRoot.scene.release();
        elementRoot = null;

        if (filterRenderer != null) {
            filterRenderer.release();
            filterRenderer = null;
        }

        for (StageExtension extension : extensions) {
            extension.onDetach();
        }

        // release the message queue
        messageQueue.release();
        messageQueue = null;
    }

    /**
     * Runs the task on the command queue, or keeps it in the pending queue
     * when pending tasks are drained manually.
     */
    protected final void postToQueue(Runnable request) {

        // The lock guards the deque against posts from other threads while drainPendingTasks pops
        // it.
        if (null != pendingTasks) {
            synchronized (pendingTasks) {
                pendingTasks.addLast(request);
            }
        } else {
            commandQueue.post(request);
        }
    }

    //========================
    // lifecycle
    //========================

    protected final void initStage() {
        // GL objects can only be created with a current EGL context, so without one this returns
        // and a later call must retry; it also does nothing if the stage already exists.
        if (EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }
        if (stage != null) {
            return;
        }

        messageQueue = new MessageQueue();

        for (StageExtension extension : extensions) {
            extension.onAttach();
        }

        AssetManager assets = context.getApplicationContext().getAssets();

        draw2DContext = new Draw2DContext(assets);
        paramBuffer = ByteBuffer.allocateDirect(316);
        paramBuffer.order(ByteOrder.nativeOrder());

        texturePool = new FramebufferCache();

        sceneRenderer = new StickerRenderer(assets, bitmapLoader);
        sceneRenderer.initPipelines();

        stage = new Stage(messageQueue, context.getAssets());
        stage.setSimpleRenderer();
        stage.setCallback(this);

        elementRoot = new StageComposer();
        filterRenderer = new FaceBeautifier(context);

        // Pushes the stored canvas size to the new stage, composer and filter before the scene is
        // attached.
        updateCanvasSize(outputWidth, outputHeight);

        stage.setScene(elementRoot.scene);
        // Replays the last view transform, which applyTransform stored, onto the new sticker
        // renderer.
        applyTransform(this, viewWidth, viewHeight, rotation, mirrored,
            transformMatrix);

        // initialize stage with cached data
        setEffectTrackGroup(effectTrackGroup);
        setTextTracks(textTracks);
        setImageTracks(imageTracks);
        setStickerPath(stickerPath);
        setSkinBeautifierTrack(skinBeautifierTrack);
        setFaceShaperTrack(faceShaperTrack);
        setFilterTrack(filterTrack);

        Scene2D newScene = scene;
        scene = newScene;

        if (elementRoot != null) {
            elementRoot.scene2DElement.setScene(newScene);
            requestLayout();
        }

        // The stage clock starts at 0 until the first scheduled frame sets outTimestamp.
        stage.setTime(0);
    }

    /**
     * Only valid on offline instances, since pendingTasks is null otherwise. Tasks posted while
     * draining are appended and run in the same call, and the loop ends only when the deque is
     * empty.
     */
    public final void drainPendingTasks() {
        // drain pending actions
        for (; ; ) {
            Runnable action;
            // The lock is held only while popping, so a running task can post more tasks without
            // deadlock.
            synchronized (pendingTasks) {
                if (pendingTasks.isEmpty()) {
                    break;
                }
                action = pendingTasks.removeFirst();
            }
            action.run();
        }
    }

    /**
     * Extensions are kept in creation order; that order is used for attach, start, stop and detach
     * callbacks and for getExtension lookups.
     */
    public final <T extends StageExtension> T createExtension(Factory<ExtensionHost, T> creator) {
        StageExtension extension = creator.create(extensionHost);
        extensions.add(extension);
        return (T)extension;
    }

    private void notifyTrackersPass(int pass) {
        for (MissionEventListener listener : trackers) {
            listener.onProgress(pass);
        }
    }

    /**
     * Perform the actual layout task
     */
    final void runScheduledLayout() {
        // onStart runs once per scheduled frame, paired with the onStop at the end of renderFrame.
        for (StageExtension extension : extensions) {
            extension.onStart();
        }

        state = STATE_READY;

        renderFrame();
    }

    final void renderQueued() {
        renderFrame();
    }

    /**
     * Ignored unless idle, so repeated requests while a frame is in flight merge into that frame.
     */
    protected final void scheduleFrame() {
        if (state != STATE_INIT) {
            return;
        }
        state = STATE_RENDER_SCHEDULED;
        postToQueue(this::runScheduledLayout);
    }

    /**
     * Only unregisters listeners; GL resources are released separately by stop or onPause.
     */
    @Override
    final public void close() {
        // unregister all trackers
        trackers.clear();
    }

    final public void start() {
        initStage();
    }

    final public void stop() {
        releaseResources();
    }

    /**
     * Called by the stage once its content is ready, and retries a frame that renderFrame
     * deferred.
     */
    @Override
    public final void onReady(Stage stage) {
        scheduleLayout();
    }

    /**
     * Release and re-creation are posted so they run on the queue thread that owns the GL context.
     */
    @Override
    public final void onPause() {
        postToQueue(this::releaseResources);
    }

    @Override
    public final void onResume() {
        postToQueue(this::initStage);
    }

    @Override
    public final void onRendered(Stage stage) {
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }

    //========================
    // utility for Extension
    //========================

    private class ExtensionHostImpl extends ExtensionHost {
        ExtensionHostImpl() {}

        @Override
        public final boolean isVisionActive() {
            // True from the moment a frame is scheduled until it finishes rendering.
            return LegacyCompositorImpl.this.state != STATE_INIT;
        }

        @Override
        public final void refreshVisionData() {
            // Has an effect only while a deferred frame waits in RENDER_READY.
            LegacyCompositorImpl.this.scheduleLayout();
        }

        @Override
        public final boolean submitSchedule(final ScheduleData data) {
            // Rejected while a frame is in flight; the caller gets false and must submit again
            // later. On success both timestamps are copied and a frame is scheduled.
            if (LegacyCompositorImpl.this.state != STATE_INIT) {
                return false;
            }
            ScheduleData scheduleData = LegacyCompositorImpl.this.scheduleData;
            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;
            LegacyCompositorImpl.this.scheduleFrame();
            return true;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return bitmapLoader;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public Context getContext() {
            return LegacyCompositorImpl.this.context;
        }

        @Override
        public long getScheduleInTimestamp() {
            return LegacyCompositorImpl.this.scheduleData.inTimestamp;
        }

        @Override
        public Tracker getTracker() {
            return LegacyCompositorImpl.this.tracker;
        }

        @Override
        public void setCanvasSize(int width, int height) {
            LegacyCompositorImpl.this.updateCanvasSize(width, height);
        }

        @Override
        public void setCaptureOutput(TextureOutputLink output) {
            // Capture and render outputs are read by renderFrame, so they may only change on the
            // command queue's handler thread.
            ThreadChecks.assertOnHandlerThread(commandQueue.getHandler());
            LegacyCompositorImpl.this.captureOutput = output;
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height) {
            ThreadChecks.assertOnHandlerThread(commandQueue.getHandler());

            renderOutput = output;

            // A null output also clears the queue's draw target; a non-null one resizes the canvas
            // to the given size.
            if (renderOutput == null) {
                commandQueue.drawToTarget(null);
            } else {
                updateCanvasSize(width, height);
            }
        }

        @Override
        public void setSourceImage(DeviceImageHost host) {
            sourceImageHost = host;
        }

        @Override
        public void setVisionData(DataHost host) {
            visionDataHost = host;
        }
    }

    /**
     * -1 means no explicit format; any other value forces the overlay pass in renderFrame.
     */
    public void setCanvasPixelFormat(int canvasPixelFormat) {
        this.canvasPixelFormat = canvasPixelFormat;
    }

    public void setCompositorTracker(CompositorTracker compositorTracker) {
        this.compositorTracker = compositorTracker;
    }

    public void setExternalRenderer(ExternalRenderer externalRenderer) {
        this.externalRenderer = externalRenderer;
    }

    final void refreshTextTracks() {
        setTextTracks(textTracks);
    }

    /**
     * An unchanged mask is ignored. Only text tracks are refreshed here; the other tracks pick up
     * the new mask on the next applyProject.
     */
    public void setShardMask(int value) {
        int previous = shardMask;
        if (previous == value) {
            return;
        }
        shardMask = value;
        postToQueue(this::refreshTextTracks);
    }

    /**
     * Same as a transform with rotation 0, no mirroring and no matrix.
     */
    public void setVideoFrame(int width, int height) {
        setVideoTransform(width, height, 0, false, null);
    }

    /**
     * Stores the size even before initStage, then resizes every existing GL object and re-lays out
     * the text tracks for the new size.
     */
    private void updateCanvasSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;

        if (null != stage) {
            stage.setSize(width, height);
        }
        if (elementRoot != null) {
            elementRoot.setSize(width, height);
        }
        if (null != filterRenderer) {
            filterRenderer.setViewport(width, height);
        }

        if (sourceImageHost != null) {
            sourceImageHost.setImageSize(width, height);
        }

        setTextTracks(textTracks);
    }

    /**
     * Static so both initStage and the posted task can call it. The values are stored even when no
     * sticker renderer exists, so initStage can apply them later.
     */
    static void applyTransform(
        LegacyCompositorImpl thisObject,
        int videoRegionWidth,
        int videoRegionHeight,
        int videoRotation,
        boolean videoFlipped,
        float[] videoTransform)
    {
        thisObject.viewWidth = videoRegionWidth;
        thisObject.viewHeight = videoRegionHeight;
        thisObject.rotation = videoRotation;
        thisObject.mirrored = videoFlipped;
        thisObject.transformMatrix = videoTransform;

        final int mirrorFlag;
        if (videoFlipped) {
            mirrorFlag = 1;
        } else {
            mirrorFlag = 0;
        }

        thisObject.mirrorFlag = mirrorFlag;

        StickerRenderer sceneRenderer = thisObject.sceneRenderer;
        if (null != sceneRenderer) {
            sceneRenderer.configureView(
                videoRegionWidth,
                videoRegionHeight,
                videoRotation,
                videoFlipped);
        }
    }

    /**
     * Posted so the transform changes on the queue thread, between frames.
     */
    @Override
    public void setVideoTransform(
        final int videoRegionWidth,
        final int videoRegionHeight,
        final int videoRotation,
        final boolean videoFlipped,
        final float[] videoTransform)
    {
        postToQueue(new Runnable() {
            @Override
            public final void run() {
                applyTransform(
                    LegacyCompositorImpl.this,
                    videoRegionWidth,
                    videoRegionHeight,
                    videoRotation,
                    videoFlipped,
                    videoTransform);
            }
        });
    }

    public final void addTracker(MissionEventListener tracker) {
        trackers.add(tracker);
    }

    /**
     * Returns the first extension, in creation order, that is an instance of the requested type,
     * or null if none is.
     */
    @Override
    public final <T extends Extension> T getExtension(Class<T> request)
    {
        for (StageExtension candidate : extensions) {
            if (request.isInstance(candidate)) {
                return request.cast(candidate);
            }
        }

        return null;
    }

    /**
     * Per-frame pass chain state. inTexture is the current pass input, and outTexture, when
     * non-null, is the offscreen target of the pass in progress.
     */
    private static class FrameContext {
        AtomicRefCounted<Texture> inTexture;
        float[] inMatrix;
        AtomicRefCounted<Texture> outTexture;
        @Nullable
        RenderOutput outRenderOutput;
        DefaultCommandQueue commandQueue;

        int width;

        int height;

        long timestamp;

        int remainingPasses;

        /**
         * Each call consumes one pass. While passes remain, it creates a fresh RGBA texture of the
         * output size; on the last pass it targets the render output's default framebuffer and
         * clears it to transparent black.
         */
        final void allocateOutput() {
            if (remainingPasses > 0) {
                int width = this.width;
                int height = this.height;
                final int [] textureName = new int[1];
                GLES20.glGenTextures(1, textureName, 0);
                Texture texture = new Texture();
                texture.id = textureName[0];
                texture.target = GLES20.GL_TEXTURE_2D;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
                GLES20.glTexImage2D(texture.target, 0, GLES20.GL_RGBA,
                    width, height,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                this.outTexture = new AtomicRefCounted<>(texture, Texture.RELEASER);
            } else {
                commandQueue.drawToTarget(outRenderOutput);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0,0,0,0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            remainingPasses--;
        }

        /**
         * Takes ownership of the passed reference and releases the current input first, so each
         * frame context holds at most one input reference.
         */
        public void setIn(@PassRef AtomicRefCounted<Texture> texture,
                          float[] matrix) {
            if (null != this.inTexture) {
                this.inTexture.release();
                this.inTexture = null;
            }
            this.inTexture = texture;
            this.inMatrix = matrix;
        }

        public final void releaseInput() {
            if (null != inTexture) {
                inTexture.release();
                inTexture = null;
            }
        }

        /**
         * An offscreen output becomes the next input with a null matrix; otherwise the render
         * output is stamped with the frame timestamp and drawn.
         */
        final void presentOutput() {
            final AtomicRefCounted<Texture> outTexture = this.outTexture;
            if (outTexture != null) {
                this.setIn(outTexture, null);
                this.outTexture = null;
            } else {
                final RenderOutput outRenderOutput = this.outRenderOutput;
                if (outRenderOutput != null) {
                    this.outRenderOutput.setTimestamp(this.timestamp);
                    this.commandQueue.draw(this.outRenderOutput);
                }
            }
        }

        public int getInName() {
            return inTexture.get().id;
        }

        public int getInTarget() {
            return inTexture.get().target;
        }

        /**
         * 0 when the pass draws to the default framebuffer rather than an offscreen texture.
         */
        public int getOutName() {
            return null != outTexture
                ? outTexture.get().id
                : 0;
        }

        public int getOutTarget() {
            return null != outTexture
                ? outTexture.get().target
                : GLES20.GL_FRAMEBUFFER;
        }
    }

    /**
     * Applies the color palette and weight of the filter track to the stage.
     *
     * @param value the filter track, or null for none
     */
    private void setFilterTrack(FilterTrack value) {
        this.filterTrack = value;
        if (elementRoot == null) {
            return;
        }

        String colorPaletteUrl = value != null ? value.getColorPalettePath() : null;
        // With no filter track, the palette path is null and the weight falls back to 1.
        float colorPaletteWeight = value != null ? value.getWeight() : 1;

        elementRoot.colorFilter.setColorPalettePath(colorPaletteUrl);
        elementRoot.colorFilter.setWeight(colorPaletteWeight);

        requestLayout();
    }

    /**
     * Stores the tracks and, once the composer exists, lays them out with the current shard mask
     * before requesting a frame.
     */
    final void setTextTracks(TextTrack[] value) {
        this.textTracks = value;

        if (null == elementRoot) {
            return;
        }

        StageComposer stageComposer = this.elementRoot;
        stageComposer.updateTextTracks(value, shardMask);

        requestLayout();
    }
}
