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

/**
 * Warps the face by sending landmark points through PortraitBeauty and drawing the resulting
 * triangle mesh with the input texture.
 */
public final class AliFaceTransformTriangleFilter extends CaptureBaseFilter {
    /**
     * Number of entries in landmarkIndices that are read per frame; each one yields an x and a y.
     */
    private static int MAX_LANDMARK_NUM = 68;
    /**
     * Shared across instances so that the asset model is parsed only once per process.
     */
    private static BeautyModel cachedModel;
    private static String modelName = "FaceBeauty.bin";
    /**
     * These are indices into the flattened landmark list, not float offsets. Index k reads floats
     * 2k and 2k+1, so the largest index, 103, needs at least 104 points.
     */
    static int[] landmarkIndices = {0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103};
    private Context context;
    protected ArrayList<Float> facePoints;
    protected int[] indexVbo = new int[1];
    private ShortBuffer indexBuffer = null;
    private PortraitBeauty portraitBeauty;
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

    public AliFaceTransformTriangleFilter(Context context2) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.context = context2;
        File externalCacheDir = context2.getExternalCacheDir();
        // Any failure here, including native library errors, is swallowed. portraitBeauty may then
        // be null or left uninitialized, and poseInitialized stays false.
        try {
            this.portraitBeauty = new PortraitBeauty();
            if (externalCacheDir != null) {
                String str = externalCacheDir + "/" + modelName;
                File file = new File(str);
                // The asset folder is copied again only when the model file is missing or empty.
                if (!file.exists() || file.length() == 0) {
                    HomepageUtils.copyAssetsDir(context2, "facebeauty", externalCacheDir.toString());
                }
                if (cachedModel == null) {
                    cachedModel = loadBeautyModel();
                }
                this.poseInitialized = this.portraitBeauty.initPoseData(str, cachedModel.faceModels, cachedModel.faceTypes);
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void updateFaces(ArrayList<? extends FaceCloneable> arrayList) {
        // Replaced on every call, so an empty or null face list leaves an empty list and nothing
        // is drawn.
        this.facePoints = new ArrayList<>();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Assumes each element is an AMFaceImp.
                PointF[] facePonits = ((AMFaceImp) arrayList.get(i)).faceInfo.getFacePonits();
                // Flip each landmark vertically
                for (int i2 = 0; i2 < facePonits.length; i2++) {
                    PointF pointF = facePonits[i2];
                    PointF pointF2 = new PointF();
                    pointF2.x = pointF.x;
                    pointF2.y = 1.0f - pointF.y;
                    facePonits[i2] = pointF2;
                }
                // Points from all faces are appended one after another, but onDrawArraysAfter
                // reads only the first face's indices.
                for (int i3 = 0; i3 < facePonits.length; i3++) {
                    PointF pointF3 = facePonits[i3];
                    this.facePoints.add(Float.valueOf(pointF3.x));
                    this.facePoints.add(Float.valueOf(pointF3.y));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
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
        // The VBO ids are reset to 0 after deletion so that the names are not reused.
        GLES20.glDeleteBuffers(1, this.vertexVbo, 0);
        this.vertexVbo[0] = 0;
        GLES20.glDeleteBuffers(1, this.texCoordVbo, 0);
        this.texCoordVbo[0] = 0;
        GLES20.glDeleteBuffers(1, this.indexVbo, 0);
        this.indexVbo[0] = 0;
    }

    @Override
    public final void onDrawArraysAfter() {
        if (this.facePoints == null || this.portraitBeauty == null || !this.poseInitialized) {
            return;
        }
        // A list with fewer landmarks than index 103 needs would throw when it is indexed.
        if (this.facePoints.size() > 0) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            // arrayList3 ends up holding 136 floats: 68 points × 2.
            for (int i = 0; i < MAX_LANDMARK_NUM; i++) {
                arrayList3.add(this.facePoints.get(landmarkIndices[i] * 2));
                arrayList3.add(this.facePoints.get((landmarkIndices[i] * 2) + 1));
            }
            // Take these coordinates out before the key points are modified
            Integer[] numArr = {120, 121, 128, 129};
            ArrayList arrayList4 = new ArrayList();
            // Removal goes from the highest index down, so that each removal does not shift the
            // indices that are still to be removed. Inserting at 0 keeps the pulled values in
            // ascending order. After this, 132 floats remain.
            for (int i2 = 3; i2 >= 0; i2--) {
                arrayList4.add(0, (Float) arrayList3.get(numArr[i2].intValue()));
                arrayList3.remove(numArr[i2].intValue());
            }
            Float[] fArr = (Float[]) arrayList3.toArray(new Float[0]);
            float[] fArr2 = new float[fArr.length];
            for (int i3 = 0; i3 < fArr.length; i3++) {
                fArr2[i3] = fArr[i3].floatValue();
            }
            float[] ModifyKeyPoints = this.portraitBeauty.ModifyKeyPoints(fArr2, 1);
            // The result holds all x values in its first half and all y values in its second half.
            int length = ModifyKeyPoints.length / 2;
            for (int i4 = 0; i4 < length; i4++) {
                arrayList.add(i4, Float.valueOf(ModifyKeyPoints[i4]));
                // The x values stay in the 0..1 range and are used as texture coordinates. The y
                // values are mapped to -1..1, for example 0.25 becomes -0.5, and are stored as
                // positions.
                arrayList2.add(i4, Float.valueOf((ModifyKeyPoints[length + i4] * 2.0f) - 1.0f));
            }
            int size = arrayList.size();
            float[] fArr3 = new float[size];
            int size2 = arrayList2.size();
            float[] fArr4 = new float[size2];
            for (int i5 = 0; i5 < arrayList.size(); i5++) {
                fArr3[i5] = ((Float) arrayList.get(i5)).floatValue();
                fArr4[i5] = ((Float) arrayList2.get(i5)).floatValue();
            }
            // Each float array covers one axis only, yet both are later uploaded as interleaved
            // two-float attributes.
            short[] GetTriangleIndices = this.portraitBeauty.GetTriangleIndices(fArr3, fArr4, this.outputWidth, this.outputHeight);
            if (this.positionLocation != -1) {
                if (this.vertexBuffer == null) {
                    // The buffer is reallocated only when the element count changes; 4 bytes per
                    // float.
                    this.vertexBuffer = ByteBuffer.allocateDirect(size2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                } else if (this.vertexBuffer.capacity() != size2) {
                    this.vertexBuffer.clear();
                    this.vertexBuffer = ByteBuffer.allocateDirect(size2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                }
                this.vertexBuffer.position(0);
                this.vertexBuffer.put(fArr4);
                this.vertexBuffer.position(0);
                // Attribute format: 2 × GL_FLOAT, stride 8 bytes.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexVbo[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer.capacity() * 4, this.vertexBuffer, GLES20.GL_STATIC_DRAW);
                GLES20.glEnableVertexAttribArray(this.positionLocation);
                GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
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
                this.texCoordBuffer.put(fArr3);
                this.texCoordBuffer.position(0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordVbo[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.texCoordBuffer.capacity() * 4, this.texCoordBuffer, GLES20.GL_STATIC_DRAW);
                GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
                GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
            if (this.indexBuffer == null) {
                // 2 bytes per short index.
                this.indexBuffer = ByteBuffer.allocateDirect(GetTriangleIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            } else if (this.indexBuffer.capacity() != GetTriangleIndices.length) {
                this.indexBuffer.clear();
                this.indexBuffer = ByteBuffer.allocateDirect(GetTriangleIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            }
            this.indexBuffer.position(0);
            this.indexBuffer.put(GetTriangleIndices);
            this.indexBuffer.position(0);
            // The element buffer must stay bound until the draw is done.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexVbo[0]);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer.capacity() * 2, this.indexBuffer, GLES20.GL_STATIC_DRAW);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, GetTriangleIndices.length, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    private BeautyModel loadBeautyModel() {
        ArrayList<Float> arrayList = new ArrayList();
        // Sized so that the edit type value at position 14 can itself be used as an index; this
        // assumes that value is the largest of the 15.
        int[] iArr = new int[(AMEditTypes.allEditTypes[14] + 1)];
        BufferedReader bufferedReader = null;
        // One ratio file per edit type. A type whose file fails to open or read keeps its flag at
        // 0, and its points are skipped or only partly added.
        for (int i = 0; i < 15; i++) {
            try {
                int i2 = AMEditTypes.allEditTypes[i];
                AssetManager assets = this.context.getAssets();
                bufferedReader = new BufferedReader(new InputStreamReader(assets.open("facebeautymodel/" + i2 + "ratio.txt"), "UTF-8"));
                // The flag is set as soon as the file opens, before any line has been parsed.
                iArr[i2] = 1;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Each line must hold at least two space-separated numbers. A short or
                    // non-numeric line throws an unchecked exception, which propagates out of this
                    // method.
                    String[] split = readLine.split(" ");
                    float parseFloat = Float.parseFloat(split[0]);
                    float parseFloat2 = Float.parseFloat(split[1]);
                    arrayList.add(Float.valueOf(parseFloat));
                    arrayList.add(Float.valueOf(parseFloat2));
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
        float[] fArr = new float[arrayList.size()];
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            fArr[i3] = arrayList.get(i3).floatValue();
        }
        BeautyModel beautyModel = new BeautyModel();
        beautyModel.faceModels = fArr;
        beautyModel.faceTypes = iArr;
        return beautyModel;
    }

    @Override
    public final void onOutputSizeChanged(int i, int i2) {
        super.onOutputSizeChanged(i, i2);
    }

    @Override
    public final void onInitLocations() {
        // The buffers are generated before the base class sets up locations, so the VBO ids exist
        // before any draw.
        GLES20.glGenBuffers(1, this.vertexVbo, 0);
        GLES20.glGenBuffers(1, this.texCoordVbo, 0);
        GLES20.glGenBuffers(1, this.indexVbo, 0);
        super.onInitLocations();
    }

    public final void applyShapeParams(AMShapeData aMShapeData) {
        if (this.portraitBeauty != null) {
            // Only the first six basic edit types are applied. Each value is looked up by
            // edit-type id, not by loop position.
            for (int i = 0; i < 6; i++) {
                int i2 = AMEditTypes.basicEditTypes[i];
                this.portraitBeauty.SetFaceParam(aMShapeData.getAMValueByIndex(aMShapeData, i2), i2);
            }
        }
    }

    @Override
    protected final void onDrawArraysPre() {
    }
}
