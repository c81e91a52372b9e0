/*
 * Renders each camera frame through a fixed node chain (capture conversion, then basic beauty,
 * then face shape, then color table filters) and draws stickers on the chain's final texture.
 * updateFaces turns tracked face data into 106 landmark points, head angles and action flags per
 * face. The list it leaves in faces is attached to processData by the next processFrame. resize
 * records the view size that processFrame compares against to re-initialize every filter. release
 * tears down the chain nodes and the sticker filter.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alvavia.android.compat.utils.CommonUtils2;
import com.alvavia.android.login.LoginUtils;
import com.taobao.android.alimedia.AliMediaManager;
import com.taobao.android.alimedia.alibeautyfilter.BeautyGroupFilter;
import com.taobao.android.alimedia.alibeautyfilter.ShapeFilter;
import com.taobao.android.alimedia.face.AMFaceActionInfo;
import com.taobao.android.alimedia.face.AMFaceImp;
import com.taobao.android.alimedia.face.AMFaceInfo;
import com.taobao.android.alimedia.filter.AMColorTableGroupFilter;
import com.taobao.android.alimedia.filter.ExternalOesFilter;
import com.taobao.android.alimedia.item.AMBeautyData;
import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.android.alimedia.sticker.StickerFilter;
import com.taobao.android.alimedia.util.FaceGeometryHelper;
import com.taobao.android.face3d.FaceDataLayout;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * 视频处理引擎, 集成脸型大眼, 图片滤镜和美颜的处理
 */
public class AMProcessingEngine {
    /**
     * Head is captureChain and the sole tail is filterProcessor; process returns the tail's output
     * object.
     */
    private final ProcessChain<AMProcessImageData, AMProcessImageData> processingChain;

    // 取景器渲染filters.
    private final CaptureProcessor captureChain;
    // 本地滤镜.
    private final AMFilterProcessor filterProcessor;
    // 基础美颜.
    private final AMBeautyProcessor beautyProcessor;
    // 脸型, 大眼等.
    private final AMBeautyProcessor shapeProcessor;
    // sticker
    private final StickerFilter stickerFilter;
    // 底层内部美颜shader.
    private final BeautyGroupFilter beautyFilter;
    // 底层内部脸型大眼shader
    private final ShapeFilter shapeFilter;

    /**
     * Never reassigned, and its profiling flag is always false, so nodes are not timed.
     */
    private final FrameInfo frameInfo = new FrameInfo();

    /**
     * One instance is reused for every frame. Its fields are overwritten at the start of
     * processFrame, and CaptureProcessor may replace its textureId in place.
     */
    AMProcessImageData processData = new AMProcessImageData();
    /**
     * Null until the first updateFaces call; each call swaps in a new list rather than editing
     * this one.
     */
    ArrayList<AMFaceImp> faces;
    /**
     * The value 1 is read as the front camera in updateFaces.
     */
    public int cameraId;

    private FaceGeometryHelper geometryHelper = new FaceGeometryHelper();

    /**
     * Set only by resize. processFrame compares them with lastWidth/lastHeight, and updateFaces
     * uses them as the pixel frame for landmark rotation and distance checks.
     */
    private int viewWidth;
    private int viewHeight;
    //上次的宽
    private int lastWidth;
    //上次的高
    private int lastHeight;

    /**
     * Node order is fixed here. Each append makes the given node the sole tail, so the chain runs
     * capture, beauty, shape, then filter, and build accepts it because it ends in one childless
     * node. The sticker filter stays outside the chain and is driven directly by processFrame.
     */
    public AMProcessingEngine(Context context) {
        AliMediaManager.getInstance().init(context);

        // 初始化渲染链
        beautyProcessor = new AMBeautyProcessor();
        shapeProcessor = new AMBeautyProcessor();
        filterProcessor = new AMFilterProcessor();
        captureChain = new CaptureProcessor();
        captureChain.addFilter(new ExternalOesFilter());

        beautyFilter = new BeautyGroupFilter(context);
        beautyProcessor.addFilter(beautyFilter);
        shapeFilter = new ShapeFilter(context);
        shapeProcessor.addFilter(shapeFilter);
        stickerFilter = new StickerFilter();
        final ProcessChain.ChainBuilder<AMProcessImageData> builder = new ProcessChain.ChainBuilder<>(captureChain);
        builder.append(beautyProcessor);//添加美颜滤镜到渲染链中
        builder.append(shapeProcessor);//添加脸部塑型滤镜到渲染链中
        builder.append(filterProcessor);//添加滤镜效果到渲染链中
        processingChain = builder.build();
        LoginUtils.createQuadBuffer();
    }

    /**
     * 处理一帧纹理: 依次经过取景器滤镜、美颜、塑型和本地滤镜, 最后绘制贴纸
     */
    public final void processFrame(int textureId, int textureTarget, int rotation, FloatBuffer floatBuffer, int previewImgH, int previewImgW, int cameraId, int layoutFlag, float[] cameraMatrix) {
        // Stored so the next updateFaces knows whether to rotate and mirror landmarks for the
        // front camera.
        this.cameraId = cameraId;
        processData.previewImgW = previewImgW;
        processData.previewImgH = previewImgH;
        processData.floatBuffer = floatBuffer;
        processData.textureId = textureId;
        processData.cameraId = cameraId;
        processData.cameraMatrix = cameraMatrix;
        // Faces from the latest updateFaces call; null if no tracking result has arrived yet.
        processData.faces = faces;
        //尺寸变化时重新初始化各滤镜并设置新尺寸
        if (layoutFlag == 0 && (lastWidth != viewWidth || lastHeight != viewHeight)) {
            lastWidth = viewWidth;
            lastHeight = viewHeight;
            filterProcessor.initFilters();
            filterProcessor.onSizeChanged(lastWidth, lastHeight);

            captureChain.initFilters();
            captureChain.resize(lastWidth, lastHeight);

            beautyProcessor.initFilters();
            beautyProcessor.onSizeChanged(lastWidth, lastHeight);

            shapeProcessor.initFilters();
            shapeProcessor.onSizeChanged(lastWidth, lastHeight);

            stickerFilter.init();
            stickerFilter.onOutputSizeChanged(lastWidth, lastHeight);

        }

        // OES纹理经取景器滤镜转换, 2D纹理则跳过取景器滤镜
        if (textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            processData.display = false;
        } else if (textureTarget == GLES20.GL_TEXTURE_2D) {
            processData.display = true;
        }
        // 运行渲染链
        final AMProcessImageData output = processingChain.process(frameInfo, processData);
        StickerFilter stickerFilter = this.stickerFilter;
        // Stickers are skipped when previewImgH is zero or negative, which matches
        // CaptureProcessor's guard on preview size.
        if (stickerFilter != null && previewImgH > 0) {
            stickerFilter.setRotation(rotation);
            stickerFilter.draw(output.textureId, floatBuffer);
        }

    }

    /**
     * Reads count faces from geometryData and replaces faces with the results. Pixel transforms
     * use the current viewWidth/viewHeight and the cameraId from the last processFrame.
     */
    public final void updateFaces(GeometryData<FaceDataLayout> geometryData) {
        int width = this.viewWidth;
        int height = this.viewHeight;
        boolean front = this.cameraId == 1;
        ArrayList<AMFaceImp> faceGeometrys = new ArrayList();
        int M = geometryData.count;

        for (int i = 0; i < M; ++i) {
            // There are 106 landmark points per face; the raw array below holds them as
            // interleaved x,y floats, 212 values.
            PointF[] geometry = new PointF[106];

            for (int j = 0; j < 106; ++j) {
                geometry[j] = new PointF();
            }
            AMFaceImp faceItem = new AMFaceImp();
            faceItem.faceInfo = new AMFaceInfo();
            faceItem.faceActionInfo = new AMFaceActionInfo();
            RectF rect = new RectF();
            float[] rawGeometry = new float[106 * 2];
            FaceDataLayout offsets = geometryData.layout;
            // Byte offset of face i's landmarks is stride bytes per face plus the landmark field
            // offset. The float view is indexed from data's current position, so dividing by 4
            // gives the float index. For example, stride 1000, landmark 40 and i 1 give byte 1040
            // and float index 260.
            int offset = offsets.stride * i + offsets.landmark;
            FloatBuffer buffer = geometryData.data.asFloatBuffer();
            buffer.position(offset / 4);
            buffer.get(rawGeometry, 0, rawGeometry.length);

            // In a portrait view each raw point is rotated into view space. The back camera maps
            // (x, y) to (width - y, x); the front camera maps it to (width - y, height - x). With
            // width 720 and height 1280, (100, 200) becomes (520, 100) on the back camera and
            // (520, 1180) on the front.
            if (height > width) {
                for (int k = 0; k < rawGeometry.length; k += 2) {
                    if (!front) {
                        float temp = rawGeometry[k];
                        rawGeometry[k] = (float) width - rawGeometry[k + 1];
                        rawGeometry[k + 1] = temp;
                    } else {
                        float temp = rawGeometry[k];
                        rawGeometry[k] = (float) width - rawGeometry[k + 1];
                        rawGeometry[k + 1] = (float) height - temp;
                    }
                }
                // Here normalization takes the rotated points with width then height. The
                // landscape branch below skips rotation and mirroring and passes height then width
                // instead.
                CommonUtils2.readFaceBounds(geometryData, i, height, width, front, rect);
                CommonUtils2.normalizeGeometry(geometry, rawGeometry, rect, width, height);

                //前置摄像头时左右镜像关键点
                if (front) {
                    int k;
                    PointF temp;
                    // Pairs k with 32 - k (0 with 32 through 15 with 17), leaving 16 in place. The
                    // later loops use the same form, e.g. 33 with 42 through 37 with 38.
                    for (k = 0; k < 16; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[32 - k];
                        geometry[32 - k] = temp;
                    }
                    for (k = 33; k < 38; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[42 - k + 33];
                        geometry[42 - k + 33] = temp;
                    }
                    // Swaps 47 with 51 and 48 with 50; 49 is unchanged.
                    for (k = 47; k < 49; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[51 - k + 47];
                        geometry[51 - k + 47] = temp;
                    }
                    for (k = 52; k < 56; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[61 - k + 52];
                        geometry[61 - k + 52] = temp;
                    }
                    for (k = 56; k < 58; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[63 - k + 56];
                        geometry[63 - k + 56] = temp;
                    }
                    for (k = 64; k < 68; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[71 - k + 64];
                        geometry[71 - k + 64] = temp;
                    }
                    temp = geometry[72];
                    geometry[72] = geometry[75];
                    geometry[75] = temp;
                    temp = geometry[73];
                    geometry[73] = geometry[76];
                    geometry[76] = temp;
                    temp = geometry[74];
                    geometry[74] = geometry[77];
                    geometry[77] = temp;
                    temp = geometry[78];
                    geometry[78] = geometry[79];
                    geometry[79] = temp;
                    temp = geometry[80];
                    geometry[80] = geometry[81];
                    geometry[81] = temp;
                    temp = geometry[82];
                    geometry[82] = geometry[83];
                    geometry[83] = temp;
                    // Swaps 84 with 90, 85 with 89 and 86 with 88; 87 stays. Indices 84 and 90 are
                    // the mouth-width points read below.
                    for (k = 84; k < 87; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[90 - k + 84];
                        geometry[90 - k + 84] = temp;
                    }
                    for (k = 91; k < 93; ++k) {
                        temp = geometry[k];
                        geometry[k] = geometry[95 - k + 91];
                        geometry[95 - k + 91] = temp;
                    }
                    temp = geometry[96];
                    geometry[96] = geometry[100];
                    geometry[100] = temp;
                    temp = geometry[101];
                    geometry[101] = geometry[103];
                    geometry[103] = temp;
                    temp = geometry[104];
                    geometry[104] = geometry[105];
                    geometry[105] = temp;
                }
            } else {
                CommonUtils2.readFaceBounds(geometryData, i, height, width, front, rect);
                CommonUtils2.normalizeGeometry(geometry, rawGeometry, rect, height, width);
            }

            faceItem.faceInfo.setFaceRect(rect);
            faceItem.faceInfo.setFacePonits(geometry);
            faceItem.faceInfo.setFacePonitCount(106);
            FaceDataLayout orientationInfo = geometryData.layout;
            // Three orientation floats per face sit at byte offsets orientation, +4 and +8. They
            // are read by absolute index in data's byte order and named rz, rx, ry.
            offset = orientationInfo.stride * i + orientationInfo.orientation;
            float rz = geometryData.data.getFloat(offset);
            offset = geometryData.layout.stride * i + geometryData.layout.orientation + 4;
            float rx = geometryData.data.getFloat(offset);
            offset = geometryData.layout.stride * i + geometryData.layout.orientation + 8;
            float ry = geometryData.data.getFloat(offset);


            float sinRz;
            float cosRz;
            // The back camera negates rz and the front camera negates ry. The angle ry then
            // rotates the (rz, rx) pair into the two values below.
            if (!front) {
                sinRz = (float) Math.sin((double) ry);
                cosRz = (float) Math.cos((double) ry);
                rz = -rz;
            } else {
                ry = -ry;
                sinRz = (float) Math.sin((double) ry);
                cosRz = (float) Math.cos((double) ry);
            }

            float pitch = rz * sinRz - rx * cosRz;
            float yaw = rx * sinRz + rz * cosRz;
            // The first combination is stored as yaw, the second as pitch, and ry as roll. With ry
            // 0 on the back camera, sin 0 and cos 1 give stored yaw = -rx and stored pitch = -rz
            // as read.
            faceItem.faceInfo.setYaw(pitch);
            faceItem.faceInfo.setPitch(yaw);
            faceItem.faceInfo.setRoll(ry);

            faceGeometrys.add(faceItem);

        }

        this.faces = faceGeometrys;
        // Action flags use landmark distances measured in the same height/width frame and the
        // angles just stored.
        if (faces.size() > 0) {
            if (this.geometryHelper != null) {
                for (int i = 0; i < this.faces.size(); i++) {
                    AMFaceImp faceImp = this.faces.get(i);
                    // 嘴部宽度与开口高度之比不超过3.5时判定为张嘴
                    PointF[] mouthPoints = faceImp.faceInfo != null ? faceImp.faceInfo.getFacePonits() : null;
                    double mouthWidth = FaceGeometryHelper.distance(mouthPoints[84], mouthPoints[90], height, width);
                    double mouthOpening = FaceGeometryHelper.distance(mouthPoints[102], mouthPoints[98], height, width);
                    // For example, width 70 with opening 25 gives 2.8, counted as open; opening 15
                    // gives about 4.7, counted as closed. A zero opening counts as closed, which
                    // also avoids dividing by zero.
                    faceImp.faceActionInfo.openMouth = mouthOpening > 0.0 && mouthWidth / mouthOpening <= 3.5F;
                    // 两眼的开合程度都达到阈值时判定为睁眼
                    PointF[] eyePoints = faceImp.faceInfo != null ? faceImp.faceInfo.getFacePonits() : null;
                    double leftEyeWidth = FaceGeometryHelper.distance(eyePoints[52], eyePoints[55], height, width);
                    double rightEyeWidth = FaceGeometryHelper.distance(eyePoints[58], eyePoints[61], height, width);
                    boolean eyesOpen;
                    if (leftEyeWidth > 0.0 && rightEyeWidth > 0.0) {
                        double leftEyeOpening = FaceGeometryHelper.distance(eyePoints[72], eyePoints[73], height, width);
                        double rightEyeOpening = FaceGeometryHelper.distance(eyePoints[76], eyePoints[75], height, width);
                        // The test is opening/width >= 0.06 for each eye. A width of 40 needs an
                        // opening of at least 2.4, so 3 passes (3.75) and 2 fails (2.5). Zero
                        // widths take the else branch and count as closed.
                        eyesOpen = leftEyeOpening * 50.0F / leftEyeWidth >= 3.0F && rightEyeOpening * 50.0F / rightEyeWidth >= 3.0F;
                    } else {
                        eyesOpen = false;
                    }
                    faceImp.faceActionInfo.openEye = eyesOpen;
                    // The nod and raised-head checks read the stored pitch and the turn checks
                    // read the stored yaw; tiaoMei and zhaYan take the whole point array.
                    faceImp.faceActionInfo.nodHead = this.geometryHelper.isNodHead(faceImp.faceInfo != null ? faceImp.faceInfo.getPitch() : 0);
                    faceImp.faceActionInfo.raisedHead = this.geometryHelper.isRaisedHead(faceImp.faceInfo != null ? faceImp.faceInfo.getPitch() : 0);
                    faceImp.faceActionInfo.tiaoMei = this.geometryHelper.isTiaoMei(faceImp.faceInfo != null ? faceImp.faceInfo.getFacePonits() : null, height, width);
                    faceImp.faceActionInfo.zhaYan = this.geometryHelper.isZhaYan(faceImp.faceInfo != null ? faceImp.faceInfo.getFacePonits() : null, height, width);
                    faceImp.faceActionInfo.turnLeft = this.geometryHelper.isTurnLeft(faceImp.faceInfo != null ? faceImp.faceInfo.getYaw() : 0);
                    faceImp.faceActionInfo.turnRight = this.geometryHelper.isTurnRight(faceImp.faceInfo != null ? faceImp.faceInfo.getYaw() : 0);
                }
            }
        }
    }

    /**
     * Hands the filter to the last chain node; the engine keeps no reference to it.
     */
    public final void setColorFilter(AMColorTableGroupFilter filter) {
        filterProcessor.addFilter(filter);
    }

    /**
     * Only the processor's enable field changes. The node stays linked in the chain, and
     * ProcessNode's own disabled flag is untouched.
     */
    public final void enableBeauty(boolean enable) {
        AMBeautyProcessor beautyProcessor = this.beautyProcessor;
        if (beautyProcessor != null) {
            beautyProcessor.enable = enable;
        }
    }

    public final void enableFilter(boolean enable) {
        AMFilterProcessor filterProcessor = this.filterProcessor;
        if (filterProcessor != null) {
            filterProcessor.enable = enable;
        }
    }

    /**
     * shapeProcessor is a second AMBeautyProcessor whose only filter is ShapeFilter.
     */
    public final void enableShape(boolean enable) {
        AMBeautyProcessor shapeProcessor = this.shapeProcessor;
        if (shapeProcessor != null) {
            shapeProcessor.enable = enable;
        }
    }
    //重新初始化，并重置参数
    public final void resize(int width, int height) {
        this.filterProcessor.initFilters();
        this.filterProcessor.onSizeChanged(width, height);

        this.captureChain.initFilters();
        this.captureChain.resize(width, height);

        this.beautyProcessor.initFilters();
        this.beautyProcessor.onSizeChanged(width, height);

        this.shapeProcessor.initFilters();
        this.shapeProcessor.onSizeChanged(width, height);

        this.stickerFilter.init();
        this.stickerFilter.onOutputSizeChanged(width, height);

        viewWidth = width;
        viewHeight = height;

    }

    /**
     * invalidate walks every node from the head and releases each at most once. The sticker filter
     * is not a chain node, so it is destroyed separately.
     */
    public final void release() {
        this.processingChain.invalidate();
        this.stickerFilter.destroy();
    }
    //设置美颜参数
    public final void setBeautyData(AMBeautyData data) {
        BeautyGroupFilter beautyFilter = this.beautyFilter;
        if (beautyFilter != null) {
            beautyFilter.setBeautyParams(data);
        }
    }
    //设置塑型参数
    public final void setShapeData(AMShapeData data) {
        ShapeFilter shapeFilter = this.shapeFilter;
        if (shapeFilter != null) {
            shapeFilter.setShapeData(data);
        }
    }

}
