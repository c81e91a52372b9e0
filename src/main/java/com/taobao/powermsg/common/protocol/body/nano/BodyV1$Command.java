package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with four int fields (numbers 2 to 5) and a string-keyed map at field 6. No field 1 is
 * read or written. Fields equal to zero or null are left out of the output.
 */
public final class BodyV1$Command extends
        MessageNano {

    private static volatile BodyV1$Command[] _emptyArray;

    public int permission;
    public int periodTime;
    public int type;
    public int subType;
    public java.util.Map<String, String> ext;

    @Override
    public BodyV1$Command mergeFrom(
            CodedInputByteBufferNano input)
            {
                // The map factory is fetched once per merge and reused for every map entry in the
                // stream.
                MapFactories.MapFactory registry = MapFactories.getMapFactory();
        while (true) {
            int tag = input.r();
            // A tag is field number << 3 | wire type. Tag 0 is never a valid field tag, so it ends
            // the loop. Tags with no case fall to default and are skipped.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                }
                // 16 = 2 << 3 | 0 is field 2 as a varint, and 24, 32 and 40 are fields 3 to 5 the
                // same way. A repeated occurrence overwrites the earlier value.
                case 16: {
                    permission = input.o();
                    break;
                }
                case 24: {
                    periodTime = input.o();
                    break;
                }
                case 32: {
                    type = input.o();
                    break;
                }
                case 40: {
                    subType = input.o();
                    break;
                }
                // 50 = 6 << 3 | 2 is field 6, length-delimited. The current ext is passed in and
                // replaced by the result.
                case 50: {
                    this.ext = InternalNano.b(input, ext, registry
                            , 9, 18);
                    break;
                }
            }
        }
    }

    public BodyV1$Command() {
        clear();
    }

    public static BodyV1$Command[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$Command[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$Command parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$Command().mergeFrom(input);
    }

    public static BodyV1$Command parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$Command(), data);
    }

    public BodyV1$Command clear() {
        permission = 0;
        periodTime = 0;
        type = 0;
        subType = 0;
        ext = null;
        // -1 marks the cached size as stale, so it is recomputed before its next use.
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        // This must test the same conditions and field numbers as writeTo, or the computed size
        // disagrees with the bytes written.
        int size = super.computeSerializedSize();
        if (permission != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(2, permission);
        }
        if (periodTime != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(3, periodTime);
        }
        if (type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(4, type);
        }
        if (subType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(5, subType);
        }
        if (ext != null) {
            size += InternalNano
                    .a(ext, 6, 9);
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (permission != 0) {
            output.q(2, permission);
        }
        if (periodTime != 0) {
            output.q(3, periodTime);
        }
        if (type != 0) {
            output.q(4, type);
        }
        if (subType != 0) {
            output.q(5, subType);
        }
        // A null map writes nothing, and clear() leaves it null.
        if (ext != null) {
            InternalNano
                    .d(output, ext, 6, 9);
        }
        super.writeTo(output);
    }

}
