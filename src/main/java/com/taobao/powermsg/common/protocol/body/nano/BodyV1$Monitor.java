package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with two string fields, sdkVersion (1) and data (2). Both default to "" and must never
 * be set to null, because computeSerializedSize and writeTo call equals on them.
 */
public final class BodyV1$Monitor extends
        MessageNano {

    private static volatile BodyV1$Monitor[] _emptyArray;

    public String sdkVersion;
    public String data;

    @Override
    public BodyV1$Monitor mergeFrom(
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
                // 10 = 1 << 3 | 2 is field 1 and 18 = 2 << 3 | 2 is field 2, both
                // length-delimited. A later occurrence replaces the earlier value.
                case 10: {
                    sdkVersion = input.readString();
                    break;
                }
                case 18: {
                    data = input.readString();
                    break;
                }
            }
        }
    }

    public BodyV1$Monitor() {
        clear();
    }

    public static BodyV1$Monitor[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The volatile field plus the second null check under the shared lock let racing
            // threads still publish a single array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$Monitor[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$Monitor parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$Monitor().mergeFrom(input);
    }

    public static BodyV1$Monitor parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$Monitor(), data);
    }

    public BodyV1$Monitor clear() {
        sdkVersion = "";
        data = "";
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty string is neither sized nor written, so it reads back the same as an unset
        // field.
        if (!this.sdkVersion.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, this.sdkVersion);
        }
        if (!this.data.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, this.data);
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        // Field order and conditions here must match computeSerializedSize.
        if (!this.sdkVersion.equals("")) {
            output.writeString(1, this.sdkVersion);
        }
        if (!this.data.equals("")) {
            output.writeString(2, this.data);
        }
        super.writeTo(output);
    }
}
