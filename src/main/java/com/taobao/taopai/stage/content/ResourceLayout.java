/*
 * Describes fixed-size elements in a shared buffer. LayoutBuilder collects accessors, each holding
 * a semantic id, a count and a byte offset inside one element. build packs them into a flat int
 * array plus the element stride, which ResourceView uses to locate data.
 */
package com.taobao.taopai.stage.content;

import java.util.ArrayList;

public final class ResourceLayout {

    public static final class LayoutBuilder {
        final ArrayList<Accessor> accessors = new ArrayList<>();
        /**
         * Stays 0 unless resetStride is called, which sets it to 1312 bytes per element.
         */
        int stride;

        public final void addAccessor(int semantic, int count, int offset) {
            Accessor accessor = new Accessor();
            accessor.semantic = semantic;
            accessor.name = null;
            // Accessors added through this method always have a null name and type 0.
            accessor.type = 0;
            accessor.count = count;
            accessor.offset = offset;
            this.accessors.add(accessor);
        }

        public final ResourceLayout build() {
            return new ResourceLayout(this);
        }

        public final void resetStride() {
            this.stride = 1312;
        }
    }

    static final class Accessor {
        public int count;
        public String name;
        public int offset;
        public int semantic;
        public int type;
    }

    private final int[] accessorData;
    private final int stride;

    ResourceLayout(LayoutBuilder layoutBuilder) {
        this.stride = layoutBuilder.stride;
        int size = layoutBuilder.accessors.size();
        Accessor[] accessorArr = layoutBuilder.accessors.toArray(new Accessor[0]);
        // four ints per accessor: semantic, type, count, offset
        int[] iArr = new int[(size * 4)];
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            Accessor accessor = layoutBuilder.accessors.get(i);
            names[i] = accessor.name;
            // Accessor i fills entries i*4 to i*4+3, so the third accessor's offset is at index
            // 11.
            iArr[(i * 4) + 0] = accessor.semantic;
            iArr[(i * 4) + 2] = accessor.count;
            iArr[(i * 4) + 1] = accessor.type;
            iArr[(i * 4) + 3] = accessor.offset;
        }
        this.accessorData = iArr;
    }

    public final int[] getAccessorData() {
        return this.accessorData;
    }

    public final int getStride() {
        return this.stride;
    }
}
