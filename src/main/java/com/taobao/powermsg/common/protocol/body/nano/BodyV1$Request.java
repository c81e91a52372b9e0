package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with index (1, long), pageSize (2), role (3) and bizTag (4). Numeric fields equal to 0
 * and an empty bizTag are left out when writing. bizTag must not be null.
 */
public final class BodyV1$Request extends
        MessageNano {

    private static volatile BodyV1$Request[] _emptyArray;

    public long index;
    public int pageSize;
    public int role;
    public String bizTag;

    @Override
    public BodyV1$Request mergeFrom(
            CodedInputByteBufferNano input)
            {
        while (true) {
            int tag = input.r();
            switch (tag) {
                case 0:
                    return this;
                // Putting default before the cases does not change dispatch, because it is taken
                // only when no case label matches.
                default: {
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                }
                // 8 = 1 << 3 | 0 is field 1, and 16 and 24 are fields 2 and 3, all varints. 34 = 4
                // << 3 | 2 is bizTag, length-delimited.
                case 8: {
                    index = input.p();
                    break;
                }
                case 16: {
                    pageSize = input.o();
                    break;
                }
                case 24: {
                    role = input.o();
                    break;
                }
                case 34: {
                    bizTag = input.readString();
                    break;
                }
            }
        }
    }

    public BodyV1$Request() {
        clear();
    }

    public static BodyV1$Request[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // All message classes lock on the same InternalNano object, and the lock is held only
            // for the one-time creation.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$Request[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$Request parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$Request().mergeFrom(input);
    }

    public static BodyV1$Request parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$Request(), data);
    }

    public BodyV1$Request clear() {
        index = 0L;
        pageSize = 0;
        role = 0;
        bizTag = "";
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Order and conditions must match writeTo. A pageSize of 0 is not sent, so the receiver
        // sees it as unset.
        if (index != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .d(1, index);
        }
        if (pageSize != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(2, pageSize);
        }
        if (role != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .c(3, role);
        }
        if (!this.bizTag.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(4, this.bizTag);
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (index != 0L) {
            output.r(1, index);
        }
        if (pageSize != 0) {
            output.q(2, pageSize);
        }
        if (role != 0) {
            output.q(3, role);
        }
        if (!this.bizTag.equals("")) {
            output.writeString(4, this.bizTag);
        }
        super.writeTo(output);
    }

}
