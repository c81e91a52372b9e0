/*
 * Warps faces in a GL texture. updateFaces stores each frame's flipped landmarks;
 * onDrawArraysAfter then picks 68 points, has PortraitBeauty reshape them, and draws the texture
 * as indexed triangles over the reshaped mesh. The constructor copies the model assets to the
 * external cache dir and loads the per-edit-type ratio tables once into a static cache that all
 * instances share. applyShapeParams passes each basic edit type's strength to PortraitBeauty.
 * onInitLocations creates the GL buffer names and onDestroy deletes them; until onInitLocations
 * runs, those names are 0.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.taobao.android.alimedia.face.AMFaceImp;
import com.taobao.android.alimedia.face.FaceCloneable;
import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.alimedia.item.AMEditTypes;
import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.android.face3d.PortraitBeauty;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public final class AliFaceTransformTriangleFilter extends CaptureBaseFilter {
    /**
     * Number of landmarkIndices entries read per draw; it equals that array's length.
     */
    private static int MAX_LANDMARK_NUM = 68;
    /**
     * Loaded by the first instance that has a cache dir, then reused by every later instance
     * without reloading.
     */
    private static BeautyModel cachedModel;
    private static String modelName = "FaceBeauty.bin";
    /**
     * Indices into a face's point list: every even point from 0 to 32, then 33 to 63 and 84 to
     * 103. The highest is 103, so the list must hold at least 208 floats (floats 206 and 207).
     */
    static int[] landmarkIndices = {0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103};
    private Context context;
    /**
     * Flat x,y list with all faces one after another. It is null until the first updateFaces call
     * and rebuilt on each call.
     */
    protected ArrayList<Float> facePoints;
    /**
     * Each VBO array holds one GL buffer name, and 0 means no buffer.
     */
    protected int[] indexVbo = new int[1];
    private ShortBuffer indexBuffer = null;
    private PortraitBeauty portraitBeauty;
    /**
     * True only when initPoseData succeeded. While false, onDrawArraysAfter draws nothing.
     */
    boolean poseInitialized = false;
    protected int[] texCoordVbo = new int[1];
    private FloatBuffer texCoordBuffer = null;
    protected int[] vertexVbo = new int[1];
    private FloatBuffer vertexBuffer = null;

    private static class BeautyModel {
        public float[] faceModels;
        public int[] faceTypes;

        private BeautyModel() {
        }
    }

    public AliFaceTransformTriangleFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.context = context;
        // If there is no external cache dir, PortraitBeauty is created but never initialized, so
        // the filter never draws.
        File externalCacheDir = context.getExternalCacheDir();
        try {
            this.portraitBeauty = new PortraitBeauty();
            if (externalCacheDir != null) {
                String modelPath = externalCacheDir + "/" + modelName;
                File file = new File(modelPath);
                // The assets are copied only when the model file is missing or zero-length, so an
                // existing copy is reused.
                if (!file.exists() || file.length() == 0) {
                    HomepageUtils.copyAssetsDir(context, "facebeauty", externalCacheDir.toString());
                }
                if (cachedModel == null) {
                    cachedModel = loadBeautyModel();
                }
                // The model path and the loaded ratio tables go together into the pose setup.
                this.poseInitialized = this.portraitBeauty.initPoseData(modelPath, cachedModel.faceModels, cachedModel.faceTypes);
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void updateFaces(ArrayList<? extends FaceCloneable> faces) {
        // A new list is made on every call, so a null or empty face list clears the old points and
        // the next draw does nothing.
        this.facePoints = new ArrayList<>();
        if (faces != null && faces.size() > 0) {
            for (int i = 0; i < faces.size(); i++) {
                // Each element must be an AMFaceImp, or the cast throws.
                PointF[] points = ((AMFaceImp) faces.get(i)).faceInfo.getFacePonits();
                // Flip each landmark vertically
                for (int j = 0; j < points.length; j++) {
                    PointF pointF = points[j];
                    PointF flipped = new PointF();
                    flipped.x = pointF.x;
                    // For example, y 0.2 becomes 0.8, while x stays unchanged.
                    flipped.y = 1.0f - pointF.y;
                    points[j] = flipped;
                }
                // Appends x,y pairs, so a face with N points adds 2N floats after the previous
                // face's floats.
                for (int j = 0; j < points.length; j++) {
                    PointF point = points[j];
                    this.facePoints.add(Float.valueOf(point.x));
                    this.facePoints.add(Float.valueOf(point.y));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Native resources are released first, then the direct buffers are dropped so later draws
        // allocate new ones.
        if (this.portraitBeauty != null) {
            this.portraitBeauty.destroy();
        }
        if (this.vertexBuffer != null) {
            this.vertexBuffer.clear();
            this.vertexBuffer = null;
        }
        if (this.texCoordBuffer != null) {
            this.texCoordBuffer.clear();
            this.texCoordBuffer = null;
        }
        if (this.indexBuffer != null) {
            this.indexBuffer.clear();
            this.indexBuffer = null;
        }
        // GL ignores name 0 in glDeleteBuffers, and resetting each name to 0 marks it as released.
        GLES20.glDeleteBuffers(1, this.vertexVbo, 0);
        this.vertexVbo[0] = 0;
        GLES20.glDeleteBuffers(1, this.texCoordVbo, 0);
        this.texCoordVbo[0] = 0;
        GLES20.glDeleteBuffers(1, this.indexVbo, 0);
        this.indexVbo[0] = 0;
    }

    @Override
    public final void onDrawArraysAfter() {
        // The draw is skipped before any updateFaces call, without PortraitBeauty, or when pose
        // setup failed.
        if (this.facePoints == null || this.portraitBeauty == null || !this.poseInitialized) {
            return;
        }
        if (this.facePoints.size() > 0) {
            ArrayList xValues = new ArrayList();
            ArrayList yValues = new ArrayList();
            ArrayList landmarks = new ArrayList();
            // landmarks ends up holding 136 floats: 68 points × 2.
            for (int i = 0; i < MAX_LANDMARK_NUM; i++) {
                // Only the leading points of facePoints are read. For example, i=17 gives
                // landmarkIndices 33, which reads floats 66 and 67.
                landmarks.add(this.facePoints.get(landmarkIndices[i] * 2));
                landmarks.add(this.facePoints.get((landmarkIndices[i] * 2) + 1));
            }
            // Take these coordinates out before the key points are modified
            Integer[] removedIndices = {120, 121, 128, 129};
            ArrayList removedPoints = new ArrayList();
            // Removal runs from the highest index down, so earlier indices keep their positions.
            // Floats 120/121 are the x,y of the 61st picked point and 128/129 of the 65th, so 136
            // floats become 132. Inserting at index 0 keeps removedPoints in ascending order.
            for (int i = 3; i >= 0; i--) {
                removedPoints.add(0, (Float) landmarks.get(removedIndices[i].intValue()));
                landmarks.remove(removedIndices[i].intValue());
            }
            Float[] boxedPoints = (Float[]) landmarks.toArray(new Float[0]);
            float[] keyPoints = new float[boxedPoints.length];
            for (int i = 0; i < boxedPoints.length; i++) {
                keyPoints[i] = boxedPoints[i].floatValue();
            }
            // The result is split into two equal halves below. The first half becomes texCoords
            // and the second half becomes positions.
            float[] modifiedPoints = this.portraitBeauty.ModifyKeyPoints(keyPoints, 1);
            int length = modifiedPoints.length / 2;
            for (int i = 0; i < length; i++) {
                xValues.add(i, Float.valueOf(modifiedPoints[i]));
                // The second half is mapped from 0..1 to -1..1 (0.25 becomes -0.5); the first half
                // is copied unchanged.
                yValues.add(i, Float.valueOf((modifiedPoints[length + i] * 2.0f) - 1.0f));
            }
            int size = xValues.size();
            float[] texCoords = new float[size];
            int size2 = yValues.size();
            float[] positions = new float[size2];
            for (int i = 0; i < xValues.size(); i++) {
                texCoords[i] = ((Float) xValues.get(i)).floatValue();
                positions[i] = ((Float) yValues.get(i)).floatValue();
            }
            // The triangle indices are computed from both arrays and the output size inherited
            // from the base class.
            short[] triangleIndices = this.portraitBeauty.GetTriangleIndices(texCoords, positions, this.outputWidth, this.outputHeight);
            // A location of -1 means the shader has no such attribute, so the upload is skipped.
            if (this.positionLocation != -1) {
                // The direct buffer is reused while its capacity in floats matches; otherwise it
                // is reallocated at 4 bytes per float.
                if (this.vertexBuffer == null) {
                    this.vertexBuffer = ByteBuffer.allocateDirect(size2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                } else if (this.vertexBuffer.capacity() != size2) {
                    this.vertexBuffer.clear();
                    this.vertexBuffer = ByteBuffer.allocateDirect(size2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                }
                this.vertexBuffer.position(0);
                this.vertexBuffer.put(positions);
                this.vertexBuffer.position(0);
                // Attribute format: 2 × GL_FLOAT, stride 8 bytes.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexVbo[0]);
                // capacity * 4 converts the float count into bytes for glBufferData.
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer.capacity() * 4, this.vertexBuffer, GLES20.GL_STATIC_DRAW);
                GLES20.glEnableVertexAttribArray(this.positionLocation);
                GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                // Unbinding is safe after glVertexAttribPointer, because the attribute keeps the
                // buffer that was bound when it was set.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
            if (this.textureCoordLocation != -1) {
                if (this.texCoordBuffer == null) {
                    this.texCoordBuffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                } else if (this.texCoordBuffer.capacity() != size) {
                    this.texCoordBuffer.clear();
                    this.texCoordBuffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                }
                this.texCoordBuffer.position(0);
                this.texCoordBuffer.put(texCoords);
                this.texCoordBuffer.position(0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordVbo[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.texCoordBuffer.capacity() * 4, this.texCoordBuffer, GLES20.GL_STATIC_DRAW);
                GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
                GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
            // The index buffer is sized in shorts, at 2 bytes each, and reused while the count
            // matches.
            if (this.indexBuffer == null) {
                this.indexBuffer = ByteBuffer.allocateDirect(triangleIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            } else if (this.indexBuffer.capacity() != triangleIndices.length) {
                this.indexBuffer.clear();
                this.indexBuffer = ByteBuffer.allocateDirect(triangleIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            }
            this.indexBuffer.position(0);
            this.indexBuffer.put(triangleIndices);
            this.indexBuffer.position(0);
            // The element buffer must stay bound until the draw is done.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexVbo[0]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer.capacity() * 2, this.indexBuffer, GLES20.GL_STATIC_DRAW);
            // Draws triangleIndices.length indices starting at offset 0 of the bound element
            // buffer.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, triangleIndices.length, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    private BeautyModel loadBeautyModel() {
        ArrayList<Float> values = new ArrayList();
        // Sized from entry 14 of allEditTypes, so each loaded edit type value up to that entry can
        // serve as an index.
        int[] faceTypes = new int[(AMEditTypes.allEditTypes[14] + 1)];
        BufferedReader bufferedReader = null;
        // Reads one ratio file per entry for the first 15 edit types.
        for (int i = 0; i < 15; i++) {
            try {
                int editType = AMEditTypes.allEditTypes[i];
                AssetManager assets = this.context.getAssets();
                // For example, edit type 3 would open "facebeautymodel/3ratio.txt".
                bufferedReader = new BufferedReader(new InputStreamReader(assets.open("facebeautymodel/" + editType + "ratio.txt"), "UTF-8"));
                // The flag is set only after the open succeeds. A missing asset throws
                // IOException, which is caught, so the flag stays 0 and the loop moves on to the
                // next type.
                faceTypes[editType] = 1;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Each line must hold two space-separated floats, and extra tokens are
                    // ignored. A short or non-numeric line throws a non-IO exception, which closes
                    // the reader and is rethrown to the constructor.
                    String[] split = readLine.split(" ");
                    float parseFloat = Float.parseFloat(split[0]);
                    float parseFloat2 = Float.parseFloat(split[1]);
                    values.add(Float.valueOf(parseFloat));
                    values.add(Float.valueOf(parseFloat2));
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException unused) {
                    }
                }
            } catch (IOException e) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException unused2) {
                    }
                }
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException unused3) {
                    }
                }
                throw th;
            }
        }
        // The pairs from all loaded types are unboxed in read order into one flat array.
        float[] faceModels = new float[values.size()];
        for (int i = 0; i < values.size(); i++) {
            faceModels[i] = values.get(i).floatValue();
        }
        BeautyModel beautyModel = new BeautyModel();
        beautyModel.faceModels = faceModels;
        beautyModel.faceTypes = faceTypes;
        return beautyModel;
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // Only delegates; the base class keeps the output size that GetTriangleIndices later
        // receives.
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public final void onInitLocations() {
        // The buffer names are generated before the base class sets up its locations.
        GLES20.glGenBuffers(1, this.vertexVbo, 0);
        GLES20.glGenBuffers(1, this.texCoordVbo, 0);
        GLES20.glGenBuffers(1, this.indexVbo, 0);
        super.onInitLocations();
    }

    public final void applyShapeParams(AMShapeData aMShapeData) {
        if (this.portraitBeauty != null) {
            // Sets each of the 6 basic edit types from the shape data; aMShapeData must be
            // non-null.
            for (int i = 0; i < 6; i++) {
                int editType = AMEditTypes.basicEditTypes[i];
                this.portraitBeauty.SetFaceParam(aMShapeData.getAMValueByIndex(aMShapeData, editType), editType);
            }
        }
    }

    /**
     * Nothing is done before the draw call, because the mesh is uploaded and drawn in
     * onDrawArraysAfter.
     */
    @Override
    protected final void onDrawArraysPre() {
    }
}
