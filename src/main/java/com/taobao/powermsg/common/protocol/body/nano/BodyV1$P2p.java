package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with a single string field, traceId (1). It defaults to "" and must not be null, since
 * sizing and writing call equals on it.
 */
public final class BodyV1$P2p extends
        MessageNano {

    private static volatile BodyV1$P2p[] _emptyArray;

    public String traceId;

    @Override
    public BodyV1$P2p mergeFrom(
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
                // 10 = 1 << 3 | 2 is field 1, length-delimited. Other tags are skipped, and tag 0
                // or a false result from skipField ends parsing.
                case 10: {
                    traceId = input.readString();
                    break;
                }
            }
        }
    }

    public BodyV1$P2p() {
        clear();
    }

    public static BodyV1$P2p[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$P2p[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$P2p parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$P2p().mergeFrom(input);
    }

    public static BodyV1$P2p parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$P2p(), data);
    }

    public BodyV1$P2p clear() {
        traceId = "";
        // -1 forces the serialized size to be recomputed after clearing.
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty traceId is omitted, so it reads back the same as an unset one.
        if (!this.traceId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, this.traceId);
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!this.traceId.equals("")) {
            output.writeString(1, this.traceId);
        }
        super.writeTo(output);
    }

}
