package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with a single map field, number 1, from String keys to Double values. A null map is
 * neither sized nor written.
 */
public final class BodyV1$Count extends
        MessageNano {

    private static volatile BodyV1$Count[] _emptyArray;

    public java.util.Map<String, Double> expression;

    @Override
    public BodyV1$Count mergeFrom(
            CodedInputByteBufferNano input)
            {
                MapFactories.MapFactory registry = MapFactories.getMapFactory();
        while (true) {
            int tag = input.r();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false result from skipField stops parsing and returns what has been read
                    // so far.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                }
                // 10 = 1 << 3 | 2 is field 1, length-delimited. Each occurrence is handed to the
                // map reader together with the current map.
                case 10: {
                    this.expression = InternalNano.b(input, expression, registry
                            , 1, 17);
                    break;
                }
            }
        }
    }

    public BodyV1$Count() {
        clear();
    }

    public static BodyV1$Count[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BodyV1$Count[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BodyV1$Count parseFrom(
            CodedInputByteBufferNano input)
            {
        return new BodyV1$Count().mergeFrom(input);
    }

    public static BodyV1$Count parseFrom(byte[] data)  {
        return MessageNano.mergeFrom(new BodyV1$Count(), data);
    }

    public BodyV1$Count clear() {
        // The default is null, not an empty map, and computeSerializedSize and writeTo both treat
        // null as absent.
        expression = null;
        cachedSize = -1;
        return this;
    }

    /**
     * @return the serialized size
     */
    @Override
    protected int computeSerializedSize() {
        // These conditions must mirror writeTo so that the size matches the bytes written.
        int size = super.computeSerializedSize();
        if (expression != null) {
            size += InternalNano
                    .a(expression, 1, 1);
        }
        return size;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws IOException {
        if (expression != null) {
            InternalNano
                    .d(output, expression, 1, 1);
        }
        super.writeTo(output);
    }

}
