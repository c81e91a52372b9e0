/*
 * Gives indexed access to fixed-size records held in a ByteBuffer, using a ResourceLayout to find
 * each field: a field of record i lives at i*stride plus the field's offset. Callers resolve an
 * accessor index with findAccessor, then pass it with a record index to the read and write
 * methods. These use absolute ByteBuffer access or a FloatBuffer view over the same bytes. EMPTY
 * has no storage and a count of 0.
 */
package com.taobao.artc.utils;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ResourceView implements Closeable {

    public static final ResourceView EMPTY = new ResourceView(null, 0, new ResourceLayout.Builder().get());

    private FloatBuffer floatView;

    private final int stride;

    private ByteBuffer storage;

    private int count;

    private final int[] integerCache;

    private final String[] stringCache;

    public ResourceView(ByteBuffer storage, int count, ResourceLayout meta) {
        this.storage = storage;
        this.floatView = storage != null ? storage.asFloatBuffer() : null;
        this.stride = meta.getStride();
        this.count = count;
        this.integerCache = meta.getIntegerCache();
        this.stringCache = meta.getStringCache();
    }

    /**
     * Drops the storage reference and zeroes count, so isEmpty turns true.
     */
    @Override
    public void close() {
        this.storage = null;
        count = 0;
    }

    public int findAccessor(int semantic) {
        return ResourceLayout.findAccessorBySemantic(integerCache, semantic);
    }

    public int findAccessor(@NonNull String name) {
        return ResourceLayout.findAccessorByName(stringCache, name);
    }

    public int findOffset(int semantic, int index) {
        return getOffset(findAccessor(semantic), index);
    }

    public int getCount() {
        return count;
    }

    /**
     * With STMobileHumanAction.LAYOUT, OBJECT_ID has offset 1308 and stride is 1312, so record 2
     * gives 2*1312+1308 = 3932.
     */
    public int getOffset(int accessor, int i) {
        return i * stride + ResourceLayout.getOffset(integerCache, accessor);
    }

    /**
     * clear resets position and limit without touching the bytes, undoing a limit left by readv or
     * a position left by write4i.
     */
    public ByteBuffer getStorage() {
        if (storage != null) {
            ((Buffer) storage).clear();
        }
        return storage;
    }

    /**
     * offset is in bytes and is divided by 4 for the float view. values.length floats are read,
     * with BufferUnderflowException if fewer remain.
     */
    public void getfv(int offset, float[] values) {
        ((Buffer) floatView).clear();
        ((Buffer) floatView).position(offset / Float.BYTES);
        floatView.get(values);
    }

    public int geti(int offset, int index) {
        return storage.getInt(offset + Integer.BYTES * index);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * col selects a float within the field: ST106_FACE_KP, record 0, col 3 reads byte 20+12 = 32.
     */
    public float readf(int accessor, int i, int col) {
        int offset = col * Float.BYTES + getOffset(accessor, i);
        return storage.getFloat(offset);
    }

    /**
     * Limit is set before position so that the new position never exceeds the limit. The reduced
     * limit stays afterwards, so absolute access past offset+len fails until the buffer is
     * cleared.
     */
    public void readv(int accessor, int i, int len, ByteBuffer buffer) {
        int offset = getOffset(accessor, i);
        ((Buffer) storage).limit(len + offset);
        ((Buffer) storage).position(offset);
        buffer.put(storage);
    }

    public void write1f(int accessor, int i, float val) {
        int offset = getOffset(accessor, i);
        storage.putFloat(offset, val);
    }

    public void write1i(int accessor, int i, int val) {
        int offset = getOffset(accessor, i);
        storage.putInt(offset, val);
    }

    /**
     * The relative puts advance storage's position 16 bytes from offset, filling a four-int field
     * such as the bounding box.
     */
    public void write4i(int accessor, int i, int v1, int v2, int v3, int v4) {
        ((Buffer) floatView).clear();
        ((Buffer) storage).clear();
        int offset = getOffset(accessor, i);
        ((Buffer) storage).position(offset);

        storage.putInt(v1);
        storage.putInt(v2);
        storage.putInt(v3);
        storage.putInt(v4);
    }

    public void writefv(int accessor, int i, float[] values) {
        ((Buffer) floatView).clear();

        int byteOffset = getOffset(accessor, i);
        ((Buffer) floatView).position(byteOffset / Float.BYTES);
        floatView.put(values);
    }
}
