/*
 * Mutable per-frame record handed between processing stages; filter stages read size, matrix,
 * vertex buffer and faces, and replace textureId with their output texture.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.android.alimedia.face.FaceCloneable;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class AMProcessImageData {
    public float[]        cameraMatrix;
    public byte[]         nv21ImageBuffer;
    public int            previewImgW;
    public int            previewImgH;
    public int            cameraId;
    /**
     * 点
     */
    public FloatBuffer                    floatBuffer;
    /**
     * 纹理id
     */
    public int                            textureId;
    public boolean                        display;
    public ArrayList<? extends FaceCloneable> faces;
}
