/*
 * Turns a parsed sticker resource into drawable layers. init allocates a 1 MiB vertex buffer and a
 * 1 MiB direct animation buffer, then walks the sub-resources: types 16 and 17 become overlay
 * layers, types 0 to 6 ordinary layers, and other types are skipped. For each layer, createLayer
 * appends one quad per sprite frame to the shared vertex buffer and a 16-byte timing record per
 * frame to the animation buffer. It also registers one texture file per sheet and builds a
 * repeating animator that steps texture and vertex indices. init must run before any getter;
 * computeMvp then places an overlay layer for a view size.
 */
package com.taobao.taopai.stage.content;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.opengl.Matrix;

import com.taobao.taopai.business.beautysticker.json.FrameInfo1;
import com.taobao.taopai.business.beautysticker.json.RectObject;
import com.taobao.taopai.business.beautysticker.json.SizeObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class StickerLayerBuilder {
    /**
     * Directory against which sprite sheet data file names are resolved.
     */
    private final File baseDir;
    private ByteBuffer animationBuffer;
    /**
     * Index i in this list is the textureIndex stored in keyframes and animation records.
     */
    private ArrayList<File> dataFiles;
    private ArrayList<StickerLayer1> layers;
    /**
     * Scratch matrices, overwritten on every computeMvp call.
     */
    private final float[] modelMatrix = new float[16];
    private ArrayList<StickerLayer1> overlayLayers;

    private final float[] projectionMatrix = new float[16];
    private final StickerRes1 res;
    private ByteBuffer vertexBuffer;

    private StickerLayer1 createLayer(StickerSubRes1 stickerSubRes1, int layerType, boolean overlay) {
        StickerLayer1 stickerLayer = new StickerLayer1();
        // Byte offset of this layer's first record. Each 16-byte record holds a float start time
        // in seconds, the texture index, the first vertex index and the constant 4.
        stickerLayer.animationOffset = this.animationBuffer.position();
        stickerLayer.aspectModeMask = stickerSubRes1.aspectModeMask;
        stickerLayer.scale = stickerSubRes1.scale;
        stickerLayer.action = stickerSubRes1.actionI;
        applyOffset(stickerLayer, 0, stickerSubRes1.offset);
        applyOffset(stickerLayer, 1, stickerSubRes1.mode1v1Offset);
        applyOffset(stickerLayer, 2, stickerSubRes1.mode3v4Offset);
        applyOffset(stickerLayer, 3, stickerSubRes1.mode16v9Offset);
        SpriteSheet1[] spriteSheets = stickerSubRes1.spriteSheetList;
        // The first frame of the first sheet must exist. computeMvp later takes the layer's aspect
        // from this size.
        RectObject firstFrame = spriteSheets[0].frames[0].frame;
        stickerLayer.width = firstFrame.w;
        stickerLayer.height = firstFrame.h;
        boolean withLayerAttributes = !overlay;
        // overlay vertices carry position and texcoord only; others also carry layer type and alpha
        int vertexStride;
        // Bytes per vertex. 16 holds x, y, u and v as floats; 24 adds the layer type and a
        // constant 1.0.
        if (overlay) {
            vertexStride = 16;
        } else {
            vertexStride = 24;
        }
        float totalDuration = 0.0f;
        // Total of all frame durations across all sheets, in seconds. It sets both the keyframe
        // fractions and the animator duration.
        for (SpriteSheet1 sheet : spriteSheets) {
            for (FrameInfo1 info : sheet.frames) {
                totalDuration += info.duration;
            }
        }
        stickerLayer.duration = totalDuration;
        ArrayList<Keyframe> textureKeyframes = new ArrayList<>();
        ArrayList<Keyframe> vertexKeyframes = new ArrayList<>();
        float elapsed = 0.0f;
        int sheetIndex = 0;
        while (true) {
            SpriteSheet1[] sheetList = stickerSubRes1.spriteSheetList;
            if (sheetIndex >= sheetList.length) {
                break;
            }
            SpriteSheet1 spriteSheet1 = sheetList[sheetIndex];
            SizeObject sizeObject = spriteSheet1.meta.size;
            int sheetWidth = sizeObject.w;
            int sheetHeight = sizeObject.h;
            float offsetX;
            float offsetY;
            float[] offset = stickerSubRes1.offset;
            // Only ordinary layers bake the default offset into their vertices. Overlays are built
            // centred and placed by computeMvp.
            if (offset != null && !overlay) {
                offsetX = offset[0];
                offsetY = offset[1];
            } else {
                offsetY = 0.0f;
                offsetX = 0.0f;
            }
            float scale = stickerSubRes1.scale;
            // Rounds the write position up to a whole vertex, so position / stride is an exact
            // index. After 64 bytes of 16-byte vertices, a 24-byte layer starts at (64 + 23) / 24
            // * 24 = 72, which is vertex 3.
            int alignedPosition = (this.vertexBuffer.position() + vertexStride - 1) / vertexStride * vertexStride;
            ((Buffer) this.vertexBuffer).position(alignedPosition);
            // Each sheet gets one file, named by the dataList entry at the sheet's index. Every
            // frame of the sheet uses this texture index.
            int textureIndex = this.dataFiles.size();
            this.dataFiles.add(new File(this.baseDir, stickerSubRes1.dataList[sheetIndex]));
            for (FrameInfo1 frameInfo1 : spriteSheet1.frames) {
                float fraction;
                // Keyframes mark each frame's start. Durations 0.1, 0.1 and 0.2 give a total of
                // 0.4 and fractions 0, 0.25 and 0.5. A zero total puts every keyframe at 0.
                if (totalDuration > 0.0f) {
                    fraction = elapsed / totalDuration;
                } else {
                    fraction = 0.0f;
                }
                // Index of this frame's first vertex; four vertices follow it.
                int vertexIndex = this.vertexBuffer.position() / vertexStride;
                textureKeyframes.add(Keyframe.ofInt(fraction, textureIndex));
                vertexKeyframes.add(Keyframe.ofInt(fraction, vertexIndex));
                this.animationBuffer.putFloat(elapsed);
                this.animationBuffer.putInt(textureIndex);
                this.animationBuffer.putInt(vertexIndex);
                this.animationBuffer.putInt(4);
                elapsed += frameInfo1.duration;
                ByteBuffer byteBuffer = this.vertexBuffer;
                RectObject rectObject = frameInfo1.frame;
                int frameWidth = rectObject.w;
                int frameHeight = rectObject.h;
                // Keeps the frame's aspect: a 100 by 200 frame at scale 0.5 gives 1.0.
                float heightScale = frameHeight * scale / frameWidth;
                // x spans (2 * offsetX ± 1) * scale and y spans (-2 * offsetY ± 1) * heightScale,
                // so a positive offsetY moves the quad down. offsetX 0.25 at scale 0.5 gives left
                // -0.25 and right 0.75.
                float doubledX = offsetX * 2.0f;
                float left = (doubledX - 1.0f) * scale;
                float right = (doubledX + 1.0f) * scale;
                float doubledY = -offsetY * 2.0f;
                float bottom = (doubledY - 1.0f) * heightScale;
                float top = (doubledY + 1.0f) * heightScale;
                int frameX = rectObject.x;
                float sheetW = sheetWidth;
                // The frame rectangle is divided by the sheet size: x = 100 on a 400-wide sheet
                // gives u0 = 0.25.
                float u0 = frameX / sheetW;
                int frameY = rectObject.y;
                float sheetH = sheetHeight;
                float v0 = frameY / sheetH;
                float u1 = (frameWidth + frameX) / sheetW;
                float v1 = (frameHeight + frameY) / sheetH;
                // Vertices are written top-left, top-right, bottom-left, bottom-right.
                byteBuffer.putFloat(left);
                byteBuffer.putFloat(top);
                byteBuffer.putFloat(u0);
                byteBuffer.putFloat(v0);
                if (withLayerAttributes) {
                    byteBuffer.putFloat((float) layerType);
                    byteBuffer.putFloat(1.0f);
                }
                byteBuffer.putFloat(right);
                byteBuffer.putFloat(top);
                byteBuffer.putFloat(u1);
                byteBuffer.putFloat(v0);
                if (withLayerAttributes) {
                    byteBuffer.putFloat((float) layerType);
                    byteBuffer.putFloat(1.0f);
                }
                byteBuffer.putFloat(left);
                byteBuffer.putFloat(bottom);
                byteBuffer.putFloat(u0);
                byteBuffer.putFloat(v1);
                if (withLayerAttributes) {
                    byteBuffer.putFloat((float) layerType);
                    byteBuffer.putFloat(1.0f);
                }
                byteBuffer.putFloat(right);
                byteBuffer.putFloat(bottom);
                byteBuffer.putFloat(u1);
                byteBuffer.putFloat(v1);
                if (withLayerAttributes) {
                    byteBuffer.putFloat((float) layerType);
                    byteBuffer.putFloat(1.0f);
                }
            }
            sheetIndex++;
        }
        // Gives each list a final keyframe at fraction 1 when the last frame starts earlier.
        padKeyframes(textureKeyframes);
        padKeyframes(vertexKeyframes);
        PropertyValuesHolder textureIndexValues = PropertyValuesHolder.ofKeyframe("textureIndex", textureKeyframes.toArray(new Keyframe[0]));
        // Step evaluators make each index jump at its keyframe instead of interpolating between
        // integers.
        textureIndexValues.setEvaluator(KeepStartEvaluator.INSTANCE);
        PropertyValuesHolder vertexIndexValues = PropertyValuesHolder.ofKeyframe("vertexIndex", vertexKeyframes.toArray(new Keyframe[0]));
        vertexIndexValues.setEvaluator(KeepStartValueEvaluator.INSTANCE);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{textureIndexValues, vertexIndexValues});
        // Loops forever over the total duration, truncated to whole milliseconds, restarting from
        // the first frame.
        animator.setDuration((long) (totalDuration * 1000.0f));
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        stickerLayer.animator = animator;
        return stickerLayer;
    }

    // holds the last frame until the end of the animation
    private static void padKeyframes(ArrayList<Keyframe> keyframes) {
        // The list is never empty here, since createLayer already read a first frame. With
        // fractions 0, 0.25 and 0.5, a copy of the 0.5 keyframe is added at 1.0.
        Keyframe keyframe = keyframes.get(keyframes.size() - 1);
        if (keyframe.getFraction() < 1.0f) {
            Keyframe clone = keyframe.clone();
            clone.setFraction(1.0f);
            keyframes.add(clone);
        }
    }

    private static void applyOffset(StickerLayer1 stickerLayer, int index, float[] offset) {
        // A null or wrong-length array leaves that slot at its initial 0, 0.
        if (offset != null && offset.length == 2) {
            stickerLayer.setOffset(index, offset[0], offset[1]);
        }
    }

    public final void computeMvp(int index, int width, int height, float[] mvp) {
        // The index counts overlay layers only.
        StickerLayer1 stickerLayer = this.overlayLayers.get(index);
        float viewWidth = width;
        float viewHeight = height;
        float aspect = viewWidth / viewHeight;
        // The view's width-to-height ratio picks the offset slot. 720 by 1280 gives 0.5625 and
        // slot 0; a ratio above 1.0 and up to 1.389 gives slot 2. Ratios above 1.389, or at most
        // 0.225, return without writing mvp.
        int aspectMode;
        if (aspect > 2.0f) {
            aspectMode = 32;
        } else if (aspect > 1.3888888f) {
            aspectMode = 8;
        } else if (aspect > 1.5f) {
            aspectMode = 1;
        } else if (aspect > 1.0f) {
            aspectMode = 2;
        } else if (aspect > 0.225f) {
            aspectMode = 0;
        } else {
            aspectMode = 4;
        }
        if (aspectMode != 0 && aspectMode != 1 && aspectMode != 2 && aspectMode != 3) {
            return;
        }
        float[] offsetData = stickerLayer.offsetData;
        int offsetIndex = aspectMode * 2;
        float offsetX = offsetData[offsetIndex + 0];
        float offsetY = offsetData[offsetIndex + 1];
        // The layer is 2 * scale wide. The space runs from -1 to 1 across and
        // ±viewHeight/viewWidth vertically, matching the centred quad createLayer built for
        // overlays.
        float layerWidth = stickerLayer.scale * 2.0f;
        float layerHeight = (float) stickerLayer.height / stickerLayer.width * layerWidth;
        float halfHeight = viewHeight / viewWidth;
        Matrix.setIdentityM(this.modelMatrix, 0);
        // Offsets are measured in layer sizes from the view's top-left corner. With scale 0.5 and
        // offset 0, 0, the layer is 1 wide and centred at x = -0.5, so its left edge touches -1.
        Matrix.translateM(this.modelMatrix, 0, offsetX * layerWidth + (layerWidth / 2.0f + -1.0f), halfHeight - layerHeight / 2.0f - offsetY * layerHeight, 0.0f);
        Matrix.orthoM(this.projectionMatrix, 0, -1.0f, 1.0f, -halfHeight, halfHeight, 1.0f, -1.0f);
        // mvp = projection * model, written from index 0.
        Matrix.multiplyMM(mvp, 0, this.projectionMatrix, 0, this.modelMatrix, 0);
    }

    public final StickerLayer1 getLayer(int index) {
        return this.layers.get(index);
    }

    public final int getLayerCount() {
        return this.layers.size();
    }

    public final StickerLayer1 getOverlayLayer(int index) {
        return this.overlayLayers.get(index);
    }

    public final int getOverlayCount() {
        return this.overlayLayers.size();
    }

    public final ByteBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    public final File[] getDataFiles() {
        // Returns a fresh array on each call, ordered by texture index.
        return this.dataFiles.toArray(new File[this.dataFiles.size()]);
    }

    public final void init() {
        // Both buffers use native byte order. Writing more than 1 MiB into either throws
        // BufferOverflowException.
        this.vertexBuffer = ByteBuffer.allocate(1048576);
        this.vertexBuffer.order(ByteOrder.nativeOrder());
        this.animationBuffer = ByteBuffer.allocateDirect(1048576);
        this.animationBuffer.order(ByteOrder.nativeOrder());
        this.dataFiles = new ArrayList<>();
        this.layers = new ArrayList<>();
        this.overlayLayers = new ArrayList<>();
        for (StickerSubRes1 stickerSubRes1 : this.res.res) {
            int type = stickerSubRes1.typeI;
            // Overlay layers pass -1 as the layer type, but overlay vertices do not store it.
            if (type == 16 || type == 17) {
                this.overlayLayers.add(createLayer(stickerSubRes1, -1, true));
            } else {
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        this.layers.add(createLayer(stickerSubRes1, type, false));
                        break;
                    default:
                        break;
                }
            }
        }
        ((Buffer) this.vertexBuffer).rewind();
        ((Buffer) this.animationBuffer).rewind();
    }

    public StickerLayerBuilder(StickerRes1 stickerRes1, File file) {
        // The constructor only stores its arguments; init does all reading.
        this.res = stickerRes1;
        this.baseDir = file;
    }
}
