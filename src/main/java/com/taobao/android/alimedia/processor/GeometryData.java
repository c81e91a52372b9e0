/*
 * Carries one batch of face-tracking output: the face count, the raw bytes, and a layout whose
 * stride and offsets locate each face's fields.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.android.face3d.FaceDataLayout;

import java.nio.ByteBuffer;

//一些传递数据的载体
public class GeometryData<L> {
    //人脸数
    public final int count;
    public final ByteBuffer data;
    public final L layout;

    public GeometryData(
            final int count, final ByteBuffer data, final FaceDataLayout layout) {
        this.count = count;
        this.data = data;
        this.layout = (L) layout;
    }
}
