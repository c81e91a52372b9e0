/*
 * Feeds frames from a SurfaceTexture into the stage. onAttach creates a SurfaceTextureImageHost,
 * registers it as the host's source image, and gives its SurfaceTexture to the exposed holder.
 * Each latched frame calls drainFrame, which either refreshes vision data or submits a schedule.
 * The schedule converts the frame's nanosecond timestamp into seconds, counted relative to a
 * timestamp set through setNextTimestampNanos. onStop marks the frame consumed and schedules the
 * next one if it has already been latched.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescriptor;

public class SurfaceTextureExtension extends StageExtension {

    protected final ExtensionHost extensionHost;

    /**
     * Created once; it receives the SurfaceTexture on attach and null on detach.
     */
    private final SurfaceTextureHolder surfaceHolder;
    private SurfaceTextureImageHost imageHost;
    /**
     * Reused for every submitSchedule call.
     */
    private final ScheduleData scheduleData;

    private int rotation;

    /**
     * Starts at 0 and becomes Long.MAX_VALUE after use, which means no rebase is pending; because
     * of the initial 0, the first frame's timestamp becomes the offset.
     */
    private long pendingTimestamp = 0L;
    private long timeOffset = 0L;

    /**
     * Called by the image host right after it latches a frame. While vision is active, it
     * refreshes vision data instead of submitting a schedule.
     */
    public final void drainFrame() {
        // state 1 or 2: a frame has been latched into the texture
        int state = imageHost.state;
        boolean hasFrame = 1 == state || 2 == state;
        if (!hasFrame) {
            return;
        }

        if (extensionHost.isVisionActive()) {
            extensionHost.refreshVisionData();
        } else {
            updateSchedule();
        }
    }

    /**
     * Consuming the frame either returns the host to state 0 or latches a waiting frame, which
     * leaves state 1; in that case the new frame is scheduled here.
     */
    @Override
    protected final void onStop() {
        imageHost.onFrameConsumed();

        int state = imageHost.state;
        boolean hasFrame = 1 == state || 2 == state;
        if (!hasFrame) {
            return;
        }

        updateSchedule();
    }

    public SurfaceTextureExtension(ExtensionHost host) {
        this.scheduleData = new ScheduleData();
        this.extensionHost = host;
        this.surfaceHolder = new SurfaceTextureHolder();
        this.surfaceHolder.setImageDescriptorConsumer(new ImageDescriptorConsumer(this));
    }

    /**
     * Example: with pending 5_000_000_000 ns and a frame at 5_200_000_000 ns, the offset becomes
     * 200_000_000, so outTimestamp is 5.0 s; a later frame at 5_233_000_000 ns gives 5.033 s.
     */
    private void updateSchedule() {
        long timestamp = imageHost.getTimestamp();

        long pending = pendingTimestamp;
        if (Long.MAX_VALUE != pending) {
            timeOffset = timestamp - pending;
            pendingTimestamp = Long.MAX_VALUE;
        }

        scheduleData.inTimestamp = timestamp;
        scheduleData.outTimestamp = (timestamp - timeOffset) / 1E9f;
        extensionHost.submitSchedule(scheduleData);
    }

    /**
     * The rotation is kept even before attach, so onAttach can apply it to a new image host.
     */
    final void applyDescriptor(ImageDescriptor descriptor) {
        this.rotation = descriptor.previewSurfaceRotation;
        if (null != imageHost) {
            imageHost.setDisplayRotation(rotation);
        }
    }

    final void setPendingTimestamp(long timestamp) {
        pendingTimestamp = timestamp;
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.surfaceHolder;
    }

    /**
     * The image host's constructor makes GLES calls, so this needs a current GL context on the
     * calling thread.
     */
    @Override
    protected final void onAttach() {
        imageHost = new SurfaceTextureImageHost(extensionHost.getCommandQueue(), this);
        imageHost.setDisplayRotation(rotation);

        extensionHost.setSourceImage(imageHost);
        surfaceHolder.setSurfaceTexture(imageHost.getSurfaceTexture());
    }

    /**
     * The holder drops the SurfaceTexture before the image host releases it.
     */
    @Override
    protected final void onDetach() {
        surfaceHolder.setSurfaceTexture(null);

        extensionHost.setSourceImage(null);
        imageHost.release();
        imageHost = null;
    }

    /**
     * Posted so that pendingTimestamp is written on the command queue, the thread where
     * updateSchedule reads it.
     */
    public void setNextTimestampNanos(long ts) {
        extensionHost.getCommandQueue().post(() -> {
            setPendingTimestamp(ts);
        });
    }

}
