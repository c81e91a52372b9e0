/*
 * Draws a sticker's face-bound layers and screen overlays with OpenGL ES 2.0 through two
 * pipelines: a skeletal one that deforms quads by per-face bone matrices, and a plain textured one
 * for overlays. initPipelines must run before setSticker or updatePose, since both write into the
 * uniform sets it creates. configureView produces the view-projection, image and base matrices
 * that setSticker and updatePose later read. Each frame, updatePose fills the bone buffer and
 * starts action-triggered layers, setPlayTime sets the clock, and draw issues one four-vertex
 * strip per layer and face. All quads share one vertex buffer, and textures are picked by index
 * from animator values.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alibaba.ut.abtest.pipeline.encoder.AssetShaderLoader;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.opengl.ArrayBuffer;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.PipelineUniforms;
import com.taobao.taopai.opengl.RenderCommand;
import com.taobao.taopai.opengl.ResourceFactory;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.stage.content.FaceActionTracker;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.content.SkeletonInterop;
import com.taobao.taopai.stage.content.StickerLayer1;
import com.taobao.taopai.stage.content.StickerLayerBuilder;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.io.Closeable;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class StickerRenderer
    implements Closeable
{
    /**
     * Uniform set for the skeletal pipeline: block 0 holds the MVP and image matrix, block 1 the
     * bone matrices.
     */
    private PipelineUniforms skeletonDraw;
    private Pipeline skeletonPipeline;
    private ArrayBuffer vertexBuffer;
    /**
     * Uniform set for overlays, whose block 0 holds 128 bytes per overlay: MVP at offset 0, image
     * matrix at 64.
     */
    private PipelineUniforms spriteDraw;
    private Pipeline spritePipeline;
    /**
     * Indexed by the animators' "textureIndex" value, in the order of the sticker's data files.
     */
    private Texture[] textures;

    private int viewWidth;
    private int viewHeight;
    /**
     * One entry per body layer, kept in the same order as stickers.getLayer so draw can pair them
     * by index.
     */
    private final ArrayList<StickerPlayback> playbacks = new ArrayList<>();
    private StickerLayerBuilder stickers;
    private int faceCount;
    /**
     * Layout: a 128-byte header (MVP, image matrix), then 1024 bytes of bone matrices per face. It
     * grows but never shrinks.
     */
    private ByteBuffer boneBuffer;
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];

    private boolean mirrored = false;
    /**
     * Room for exactly one 4x4 float matrix, the per-face head transform handed to createFaceRig.
     */
    private final ByteBuffer matrixBuffer = ByteBuffer.allocateDirect(4 * 16);
    private final float[] tempMatrix = new float[16];
    /**
     * Holds the image matrix built in configureView.
     */
    private final ByteBuffer uniformBuffer = ByteBuffer.allocateDirect(4 * 16);
    private final float[] modelMatrix = new float[16];
    /**
     * Orientation rotation plus optional horizontal flip, applied after each face's head rotation.
     */
    private final float[] baseMatrix = new float[16];
    private final float[] headMatrix = new float[16];

    private long playTime;

    private final AssetManager assets;
    private ResourceFactory loader;

    public StickerRenderer(AssetManager assets, BitmapLoader bitmapLoader)
    {
        this.assets = assets;
        this.loader = new ResourceFactory(null, bitmapLoader);
    }

    @Override
    public void close()
    {
        // Passing nulls only closes the current textures, so this releases them before the shared
        // vertex buffer is closed.
        try {
            uploadResources(null, null);
        }
        catch (Exception ignore) {
        }

        if (null != vertexBuffer) {
            vertexBuffer.close();
            vertexBuffer = null;
        }
    }

    public boolean hasSticker()
    {
        return null != stickers;
    }

    /**
     * Textures are always closed first, so stale handles never outlive a sticker change. Null
     * arguments leave the vertex buffer, or the empty texture set, as they are.
     */
    private void uploadResources(ByteBuffer dataBuffer, File[] dataFiles)
    {
        if (null != textures) {
            for (Texture texture : textures) {
                texture.close();
            }
            textures = null;
        }

        if (null != dataBuffer) {
            final ArrayBuffer oldBuffer = vertexBuffer;
            // An existing GL buffer is refilled in place with glBufferData, which replaces its
            // storage with the dataBuffer's remaining bytes.
            if (null != oldBuffer) {
                final int N = dataBuffer.remaining();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, oldBuffer.id);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, N, dataBuffer, GLES20.GL_DYNAMIC_DRAW);
            } else {
                vertexBuffer = loader.createArrayBuffer(dataBuffer);
            }
        }

        if (null != dataFiles) {
            textures = new Texture[dataFiles.length];
            for (int i = 0; i < dataFiles.length; ++i) {
                final String path = dataFiles[i].getAbsolutePath();
                textures[i] = loader.loadTexture(path);
                // A failed load gets an empty Texture, so every index from 0 to dataFiles.length -
                // 1 stays valid for draw.
                if (null == textures[i]) {
                    textures[i] = new Texture();
                    String.format("failed to load sticker texture: %s", path);
                }
            }
        }
    }

    public void setPlayTime(long playTime)
    {
        this.playTime = playTime;
    }

    /**
     * Applies a sticker to the render.
     *
     * @param sticker  the sticker to apply
     */
    public void setSticker(StickerRes1 sticker)
    {
        if (null == sticker) {
            stickers = null;
            uploadResources(null, null);
        }
        else {
            // Each body layer gets a fresh StickerPlayback, so the timelines of the previous
            // sticker are discarded.
            stickers = new StickerLayerBuilder(sticker, sticker.dir);
            stickers.init();
            final int N = stickers.getLayerCount();
            playbacks.clear();
            playbacks.ensureCapacity(N);
            for (int i = 0; i < N; ++i) {
                final StickerLayer1 layer = stickers.getLayer(i);
                playbacks.add(new StickerPlayback(layer));
            }

            final int nOverlay = stickers.getOverlayCount();
            // 128 bytes per overlay, two 64-byte matrices each. With 3 overlays this is 384 bytes,
            // and overlay i uses offsets 128*i and 128*i + 64.
            final ByteBuffer uniformBuffer = ByteBuffer.allocateDirect(128 * nOverlay);
            uniformBuffer.order(ByteOrder.nativeOrder());
            spriteDraw.setUniformBuffer(0, uniformBuffer);

            // headMatrix only serves as scratch here: first as the identity image matrix, then as
            // the output of computeMvp.
            Matrix.setIdentityM(headMatrix, 0);
            for (int i = 0; i < nOverlay; ++i) {
                spriteDraw.writeUniformFloats(128 * i + 64, headMatrix);
            }

            for (int i = 0; i < nOverlay; ++i) {
                // Overlay MVPs depend on viewWidth and viewHeight, so they are computed only here.
                // A configureView after setSticker does not update them until the sticker is set
                // again.
                stickers.computeMvp(i, viewWidth, viewHeight, headMatrix);
                spriteDraw.writeUniformFloats(128 * i + 0, headMatrix);
            }


            // Vertex data and textures are uploaded last, after the uniform buffers are ready, and
            // this needs a current GL context.
            uploadResources(stickers.getVertexBuffer(), stickers.getDataFiles());
        }
    }

    public void initPipelines()
    {
        final AssetShaderLoader loader = new AssetShaderLoader(assets);

        {
            final PipelineBuilder builder = new PipelineBuilder();
            // vertex position, texture coordinates
            // bone index, bone weight
            final int stride = 24;
            builder.addVertexShader("SkeletalTexture2D.vsh");
            builder.addFragmentShader();
            builder.addDefaultSampler();

            builder.addAttrib(0, 2, stride, 0, "aPosition");
            builder.addAttrib(1, 2, stride, 8, "aTexCoords");
            builder.addAttrib(2, 1, stride, 16, "aBoneIndexList");
            builder.addAttrib(3, 1, stride, 20, "aBoneWeightList");

            builder.addUniform(0, 1, 0, "uMVP");
            builder.addUniform(0, 1, 64, "uMatrixImage");
            // Sixteen matrices in block 1, 16 × 64 = 1024 bytes, the per-face stride that draw
            // binds with face * 1024.
            builder.addUniform(1, 16, 0, "uBoneList");

            skeletonPipeline = builder.createPipeline(null, loader);
            skeletonDraw = new PipelineUniforms(skeletonPipeline);
            skeletonDraw.resetSampler();
        }

        {
            final PipelineBuilder builder = new PipelineBuilder();
            // vertex position, texture coordinates
            final int stride = 16;
            builder.addVertexShader("Texture2D.vsh");
            builder.addFragmentShader();
            builder.addDefaultSampler();

            builder.addAttrib(0, 2, stride, 0, "aPosition");
            builder.addAttrib(1, 2, stride, 8, "aTexCoords");

            builder.addUniform(0, 1, 0, "uMVP");
            builder.addUniform(0, 1, 64, "uMatrixImage");

            spritePipeline = builder.createPipeline(null, loader);
            spriteDraw = new PipelineUniforms(spritePipeline);
            spriteDraw.resetSampler();
        }
    }

    /**
     * Draws the face-bound layers and the overlays of the current sticker.
     */
    public void draw()
    {
        if (null == stickers) {
            return;
        }

        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // draw sticker
        GLES20.glEnable(GLES20.GL_BLEND);

        // A source factor of ONE with ONE_MINUS_SRC_ALPHA expects textures whose colours are
        // already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final int nBodyLayer = stickers.getLayerCount();
        for (int i = 0; i < nBodyLayer; ++i) {
            final StickerLayer1 sticker = stickers.getLayer(i);
            final StickerPlayback playback = playbacks.get(i);
            // Playback time comes from the layer's own start, so triggered layers begin at their
            // first frame rather than at the global play time.
            playback.update(playTime);
            if (!playback.isPlaying()) {
                continue;
            }

            sticker.animator.setCurrentPlayTime(playback.elapsed);
            // vertexIndex is the first of four consecutive vertices forming the layer's current
            // quad in the shared vertex buffer.
            final int vertexIndex = (Integer) sticker.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer) sticker.animator.getAnimatedValue("textureIndex");

            // faceCount stays at zero after updatePose sees no faces, so body layers are then
            // skipped while overlays still draw.
            for (int face = 0; face < faceCount; ++face) {
                // Moves block 1 to this face's bones. For face 2 the offset is 2048, which skips
                // the matrices of faces 0 and 1.
                skeletonDraw.setUniformBinding(1, face * 1024);
                skeletonDraw.setTexture(textures[textureIndex]);

                RenderCommand.applyState(skeletonPipeline, skeletonDraw, vertexBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
            }
        }

        // overlays
        final int nOverlay = stickers.getOverlayCount();
        for (int i = 0; i < nOverlay; ++i) {
            final StickerLayer1 layer = stickers.getOverlayLayer(i);
            // Overlays have no StickerPlayback, so they run on the global play time and are never
            // gated by actions.
            layer.animator.setCurrentPlayTime(playTime);

            final int vertexIndex = (Integer) layer.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer) layer.animator.getAnimatedValue("textureIndex");

            spriteDraw.setUniformBinding(0, 128*i);
            spriteDraw.setTexture(textures[textureIndex]);

            RenderCommand.applyState(spritePipeline, spriteDraw, vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void updatePose(ResourceView arResource, FaceActionTracker faceActionTracker)
    {
        // Stored before the early return, so a frame with no faces sets the count draw uses to
        // zero.
        faceCount = arResource.getCount();
        if (faceCount <= 0) {
            return;
        }

        // update the timeline of all layers
        final int detected = faceActionTracker.getActionMask();
        // Each layer whose action bit is set in the mask and that is not already playing restarts
        // its timeline.
        for (StickerPlayback layer : playbacks) {
            layer.start(detected);
        }

        // allocating a byte buffer for storage of bone transform matrices and other entity attributes
        final int SKELETON_PER_FACE = 16 * 16 * Float.BYTES;
        // For 2 faces this is 128 + 2 × 1024 = 2176 bytes.
        final int bufferRequired = 128 + faceCount * SKELETON_PER_FACE;
        // The buffer is only reallocated when it grows, so the uniform at offset 64 is written
        // only at that time. uMVP at offset 0 is refreshed on every call, so a later
        // configureView takes effect.
        if (null == boneBuffer || boneBuffer.capacity() < bufferRequired) {
            final ByteBuffer buffer = ByteBuffer.allocateDirect(bufferRequired);
            buffer.order(ByteOrder.nativeOrder());
            skeletonDraw.setUniformBuffer(0, buffer);

            Matrix.setIdentityM(headMatrix, 0);
            skeletonDraw.writeUniformFloats(64, headMatrix);
            // The position is moved past the two header matrices before the same buffer is also
            // registered as block 1.
            buffer.position(128);

            boneBuffer = buffer;
            skeletonDraw.setUniformBuffer(1, boneBuffer);
        }
        skeletonDraw.writeUniformFloats(0, viewProjectionMatrix);

        // image matrix,  quantization matrix
        SkeletonInterop.transformFace(arResource, mirrored, uniformBuffer);

        for (int face = 0; face < faceCount; ++face) {
            // Each of the three angles is read as one component of the same semantic channel for
            // this face.
            final float pitchAngle = arResource.getFloat(arResource.indexOfSemantic(258), face, 0);
            final float yawAngle = arResource.getFloat(arResource.indexOfSemantic(258), face, 1);
            final float rollAngle = arResource.getFloat(arResource.indexOfSemantic(258), face, 2);
            String.format("head pose %d: z=%.2f y=%.2f x=%.2f", face, rollAngle, pitchAngle, yawAngle);

            final float[] headMatrix = this.headMatrix;
            {
                // Yaw, negated pitch and roll build a pure rotation with no translation. All three
                // at zero give the identity matrix.
                final double theta = yawAngle;
                final double psi = -pitchAngle;
                final double phi = rollAngle;
                double sx = Math.sin(theta);
                double cx = Math.cos(theta);
                double sy = Math.sin(psi);
                double cy = Math.cos(psi);
                double sz = Math.sin(phi);
                double cz = Math.cos(phi);

                // column major
                headMatrix[0] = (float) (cy * cz - sx * sy * sz);
                headMatrix[1] = (float) (cy * sz + sx * sy * cz);
                headMatrix[2] = (float) (-cx * sy);
                headMatrix[3] = (float) 0;
                headMatrix[4] = (float) (-cx * sz);
                headMatrix[5] = (float) (cx * cz);
                headMatrix[6] = (float) (sx);
                headMatrix[7] = (float) 0;
                headMatrix[8] = (float) (sy * cz + sx * cy * sz);
                headMatrix[9] = (float) (sy * sz - sx * cy * cz);
                headMatrix[10] = (float) (cx * cy);
                headMatrix[11] = (float) 0;
                headMatrix[12] = (float) 0;
                headMatrix[13] = (float) 0;
                headMatrix[14] = (float) 0;
                headMatrix[15] = (float) 1;
            }

            if (mirrored) {
                // scaleM post-multiplies, so this negates the matrix's first column and mirrors
                // the head's local x axis.
                Matrix.scaleM(headMatrix, 0, -1, 1, 1);
            }

            // baseMatrix on the left applies the orientation rotation and flip after the head
            // rotation.
            Matrix.multiplyMM(tempMatrix, 0, baseMatrix, 0, headMatrix, 0);
            matrixBuffer.order(ByteOrder.nativeOrder());
            // asFloatBuffer creates a new view starting at position 0, so each face overwrites the
            // same 64 bytes before createFaceRig reads them.
            matrixBuffer.asFloatBuffer().put(tempMatrix);
            SkeletonInterop.createFaceRig(arResource, boneBuffer, matrixBuffer);
        }
    }

    public void configureView(int displayWidth, int displayHeight, int orientation, boolean mirror) {
        mirrored = mirror;

        Matrix.setIdentityM(modelMatrix, 0);

        final int cameraWidth, cameraHeight;
        // For 90 or 270 degrees the camera frame is the display frame turned sideways. A 720x1280
        // display becomes a 1280x720 view.
        if (orientation == 90 || orientation == 270) {
            // orientation is swapped
            cameraHeight = displayWidth;
            cameraWidth = displayHeight;
        }
        else {
            cameraHeight = displayHeight;
            cameraWidth = displayWidth;
        }

        viewWidth = cameraWidth;
        viewHeight = cameraHeight;
        // With a zero dimension the view and projection matrices keep their previous values, but
        // the model and base matrices are still rebuilt.
        if (0 != viewWidth && 0 != viewHeight) {
            // setup the view matrix
            final int cameraDistance = 3 * Math.min(viewWidth, viewHeight);
            {
                final float eyeX = viewWidth / 2;
                final float eyeY = viewHeight / 2;
                final float eyeZ = cameraDistance;
                final float centerX = viewWidth / 2;
                final float centerY = viewHeight / 2;
                final float centerZ = 0;
                final float upX = 0;
                final float upY = 1;
                final float upZ = 0;
                Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
            }

            // setup the projection matrix
        {
            // Near is 1080 and far is 3240 for that example, so the z = 0 plane at 2160 lies
            // between them.
            float pitchSize = cameraDistance / 2.0f;
            // Half-widths of a quarter view at the near plane double at twice that distance. So at
            // z = 0 the frustum spans ±640 by ±360, exactly the 1280x720 view.
            final float left = -viewWidth / 4;
            final float right = viewWidth / 4;
            final float bottom = -viewHeight / 4;
            final float top = viewHeight / 4;
            final float nearD = pitchSize;
            final float farD = pitchSize * 3;
            Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, nearD, farD);
        }

            Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        }

        // Read bottom-up, a display-space point is centred, flipped vertically (and horizontally
        // when mirrored), enlarged by 1.1, rotated by the orientation and moved to the view
        // centre. The display centre therefore lands on (cameraWidth/2, cameraHeight/2).
        Matrix.translateM(modelMatrix, 0, cameraWidth / 2, cameraHeight / 2, 0);
        Matrix.rotateM(modelMatrix, 0, -orientation, 0, 0, 1);
        Matrix.scaleM(modelMatrix, 0, 1.1f, 1.1f, 1);
        if (mirror) {
            Matrix.scaleM(modelMatrix, 0, -1, -1, 1);
        }
        else {
            Matrix.scaleM(modelMatrix, 0, 1, -1, 1);
        }
        Matrix.translateM(modelMatrix, 0, -displayWidth / 2, -displayHeight / 2, 0);

        uniformBuffer.order(ByteOrder.nativeOrder());
        // This fills the image matrix that SkeletonInterop.transformFace is passed in updatePose.
        uniformBuffer.asFloatBuffer().put(modelMatrix);


        // Same rotation as the model matrix but without scaling or the vertical flip. It is used
        // as the left factor of each face's head matrix.
        Matrix.setIdentityM(baseMatrix, 0);
        Matrix.rotateM(baseMatrix, 0, -orientation, 0, 0, 1);
        if (mirror) {
            Matrix.scaleM(baseMatrix, 0, -1, 1, 1);
        }
        else {
            Matrix.scaleM(baseMatrix, 0, 1, 1, 1);
        }
    }

    /**
     * Timeline of one body layer. A negative action means the layer plays from the start and never
     * stops. A non-negative action is a bit index into the tracker's mask that starts a run
     * lasting getDurationMillis.
     */
    static final class StickerPlayback
    {
        StickerLayer1 layer;

        long startTime = 0;
        long elapsed = 0;
        private boolean playing;

        public StickerPlayback(StickerLayer1 sticker)
        {
            this.layer = sticker;
            this.playing = sticker.action < 0;
        }

        void update(long time)
        {
            // A startTime of zero means the run has not begun, so the first update after a start
            // takes its time as the origin.
            if (playing && 0 == startTime) {
                startTime = time;
            }
            else if (playing) {
                elapsed = time - startTime;
                // out of time
                if (layer.action >= 0 && elapsed >= layer.getDurationMillis()) {
                    playing = false;
                }
            }
        }

        final void start(int actions) {
            // A layer that is already playing ignores new triggers, so holding an action does not
            // restart it every frame.
            if (layer.action >= 0 && (actions & (1 << layer.action)) > 0 && !playing) {
                playing = true;
                startTime = 0;
            }
        }

        final boolean isPlaying()
        {
            return playing;
        }
    }
}
