package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with bizTag (1), preSubType (2), source (3), timestamp (4) and ext (5). The two strings
 * default to "" and must not be null, because sizing and writing call equals on them.
 */
public final class BodyV1$Report extends
        MessageNano {

    private static volatile BodyV1$Report[] _emptyArray;

    public String bizTag;
    public int preSubType;
    public int source;
    public long timestamp;
    public String ext;

    @Override
    public BodyV1$Report mergeFrom(
            CodedInputByteBufferNano input)
            {
        while (true) {
            int tag = input.r();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                }
                // 10 and 42 are fields 1 and 5, length-delimited (1 << 3 | 2 and 5 << 3 | 2). 16,
                // 24 and 32 are fields 2, 3 and 4 as varints. A repeated field replaces its
                // earlier value.
                case 10: {
                    bizTag = input.readString();
                    break;
                }
                case 16: {
                    preSubType = input.o();
                    break;
                }
                case 24: {
                    source = input.o();
                    break;
                }
                case 32: {
                    timestamp = input.p();
                    break;
                }
                case 42: {
                    ext = input.readString();
                    break;
                }
            }
        }
    }

    public BodyV1$Report() {
        clear();
    }

    public static BodyV1$Report[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$Report[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$Report parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$Report().mergeFrom(input);
    }

    public static BodyV1$Report parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$Report(), data);
    }

    /**
     * Every field is reset to the value that computeSerializedSize and writeTo treat as absent, so
     * a cleared message serializes to no field bytes.
     */
    public BodyV1$Report clear() {
        bizTag = "";
        preSubType = 0;
        source = 0;
        timestamp = 0L;
        ext = "";
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        // These checks must match writeTo field by field, or the size computed for the buffer
        // differs from what is written.
        int size = super.computeSerializedSize();
        if (!this.bizTag.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, this.bizTag);
        }
        if (preSubType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(2, preSubType);
        }
        if (source != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(3, source);
        }
        if (timestamp != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .d(4, timestamp);
        }
        if (!this.ext.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(5, this.ext);
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!this.bizTag.equals("")) {
            output.writeString(1, this.bizTag);
        }
        if (preSubType != 0) {
            output.q(2, preSubType);
        }
        if (source != 0) {
            output.q(3, source);
        }
        // Zero values are omitted, so a timestamp of 0 cannot be told apart from an unset one.
        if (timestamp != 0L) {
            output.r(4, timestamp);
        }
        if (!this.ext.equals("")) {
            output.writeString(5, this.ext);
        }
        super.writeTo(output);
    }

}
