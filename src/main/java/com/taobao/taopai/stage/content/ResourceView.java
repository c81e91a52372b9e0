/*
 * Reads and writes fields of a run of fixed-size elements in a ByteBuffer, addressed through a
 * ResourceLayout. A field's byte position is element * stride plus the accessor offset; the
 * accessor index is found by semantic with indexOfSemantic. Single-value reads and writes are
 * absolute. putFloatArray and putInts move a buffer position instead. EMPTY has no buffer, no
 * elements and no accessors.
 */
package com.taobao.taopai.stage.content;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class ResourceView implements Closeable {
    public static final ResourceView EMPTY;

    static {
        ResourceLayout.LayoutBuilder builder = new ResourceLayout.LayoutBuilder();
        EMPTY = new ResourceView(null, 0, new ResourceLayout(builder));
    }

    private ByteBuffer buffer;
    private int count;
    private FloatBuffer floatBuffer;
    private final int[] layoutData;
    private final int stride;

    public ResourceView(ByteBuffer byteBuffer, int count, ResourceLayout resourceLayout) {
        this.buffer = byteBuffer;
        ByteBuffer byteBuffer2 = this.buffer;
        // asFloatBuffer starts the view at the byte buffer's current position. putFloatArray
        // indexes the view in floats.
        this.floatBuffer = byteBuffer2 != null ? byteBuffer2.asFloatBuffer() : null;
        this.stride = resourceLayout.getStride();
        this.count = count;
        this.layoutData = resourceLayout.getAccessorData();
    }

    public final void putFloatArray(int index, int element, float[] values) {
        ((Buffer) this.floatBuffer).clear();
        ((Buffer) this.floatBuffer).position(byteOffset(index, element) / 4);
        this.floatBuffer.put(values);
    }

    /**
     * Returns -1 when no accessor has the semantic. Callers must not pass -1 to byteOffset.
     */
    public final int indexOfSemantic(int semantic) {
        for (int i = 0; i < this.layoutData.length / 4; i++) {
            if (semantic == this.layoutData[(i * 4) + 0]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void close() {
        // The layout is kept; only the buffer and the element count are dropped.
        this.buffer = null;
        this.count = 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final int byteOffset(int index, int element) {
        // With stride 1312, element 2 and accessor offset 16, the result is 2640.
        return (this.stride * element) + this.layoutData[(index * 4) + 3];
    }

    public final ByteBuffer getBuffer() {
        ByteBuffer byteBuffer = this.buffer;
        // clear resets the position to 0 and the limit to capacity. SkeletonInterop passes
        // position() as the data offset, so that offset is 0.
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).clear();
        }
        return this.buffer;
    }

    public final float getFloat(int index, int element, int component) {
        // Each component adds 4 bytes, so component 1 of the field above is read at 2644.
        return this.buffer.getFloat((component * 4) + byteOffset(index, element));
    }

    public final void putFloat(int index, int element, float value) {
        this.buffer.putFloat(byteOffset(index, element), value);
    }

    public final void putInt(int index, int element, int value) {
        this.buffer.putInt(byteOffset(index, element), value);
    }

    public final void putInts(int index, int element, int value0, int value1, int value2, int value3) {
        ((Buffer) this.floatBuffer).clear();
        ((Buffer) this.buffer).position(byteOffset(index, element));
        // These relative writes leave the byte buffer's position 16 bytes past the field start.
        this.buffer.putInt(value0);
        this.buffer.putInt(value1);
        this.buffer.putInt(value2);
        this.buffer.putInt(value3);
    }
}
