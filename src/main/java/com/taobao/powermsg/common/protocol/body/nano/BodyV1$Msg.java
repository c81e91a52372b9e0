package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Message with from (2), to (3), timestamp (4), sendFullTags (5) and repeated sendTags (6). Field
 * 1 is never read or written. The strings must stay non-null because sizing and writing call
 * equals on them. sendTags may be null or hold null elements, and both are skipped.
 */
public final class BodyV1$Msg extends
        MessageNano {

    private static volatile BodyV1$Msg[] _emptyArray;

    public String from;
    public String to;
    public long timestamp;
    public boolean sendFullTags;
    public String[] sendTags;

    @Override
    public BodyV1$Msg mergeFrom(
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
                case 18: {
                    from = input.readString();
                    break;
                }
                case 26: {
                    to = input.readString();
                    break;
                }
                // 32 = 4 << 3 | 0 and 40 = 5 << 3 | 0 are both varints. Any nonzero value for
                // field 5 counts as true.
                case 32: {
                    timestamp = input.p();
                    break;
                }
                case 40: {
                    sendFullTags = input.o() != 0;
                    break;
                }
                // 50 = 6 << 3 | 2. One pass reads the whole run of consecutive tag-50 entries and
                // appends it after any tags already held. For example, 2 existing tags plus a run
                // of 3 gives a 5-element array.
                case 50: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 50);
                    int i = this.sendTags == null ? 0 : this.sendTags.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.sendTags, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by the next element's tag
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readString();
                        input.r();
                    }

                    // Reading the last element outside the loop leaves the tag that follows it for
                    // the outer loop to dispatch.
                    newArray[i] = input.readString();
                    this.sendTags = newArray;
                    break;
                }
            }
        }
    }

    public BodyV1$Msg() {
        clear();
    }

    public static BodyV1$Msg[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$Msg[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$Msg parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$Msg().mergeFrom(input);
    }

    public static BodyV1$Msg parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$Msg(), data);
    }

    public BodyV1$Msg clear() {
        from = "";
        to = "";
        timestamp = 0L;
        sendFullTags = false;
        sendTags = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.from.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, this.from);
        }
        if (!this.to.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, this.to);
        }
        if (timestamp != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .d(4, timestamp);
        }
        if (sendFullTags != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .j(5)
                    + 1;
        }
        // Each element is written with its own tag 50, which is under 128 and so takes one byte,
        // hence 1 * dataCount. Null elements add neither bytes nor count, matching writeTo.
        if (sendTags != null && sendTags.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (String element : this.sendTags) {
                if (element != null) {
                    dataCount++;
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (!this.from.equals("")) {
            output.writeString(2, this.from);
        }
        if (!this.to.equals("")) {
            output.writeString(3, this.to);
        }
        if (timestamp != 0L) {
            output.r(4, timestamp);
        }
        // Field 5 is written only when true, so false and unset look the same on the wire.
        if (sendFullTags != false) {
            output.z(5, 0);
            output.s(1);
        }
        // This must skip the same null elements as computeSerializedSize, or the size and the
        // output diverge.
        if (sendTags != null && sendTags.length > 0) {
            for (String element : this.sendTags) {
                if (element != null) {
                    output.writeString(6, element);
                }
            }
        }
        super.writeTo(output);
    }

}
