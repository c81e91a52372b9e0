/*
 * Protocol-buffer nano message classes for the message body, all with the same life cycle. The
 * constructor calls clear to set defaults and mark the cached size stale. mergeFrom reads tags
 * until tag 0 or a tag skipField refuses, and stores each matching field. computeSerializedSize
 * and writeTo leave out default values and must agree byte for byte. parseFrom makes a fresh
 * instance and merges into it. Fields are public and plain, so callers set them directly and
 * should not change them between sizing and writing.
 */
package com.taobao.powermsg.common.protocol.body.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/**
 * Holds the nested types that callers name as BodyV1.X.
 */
public final class BodyV1 {
    /**
     * Never instantiated; callers use only the nested message classes.
     */
    private BodyV1() {
    }

    /**
     * Message with four int fields (numbers 2 to 5) and a string-keyed map at field 6. No field 1 is
     * read or written. Fields equal to zero or null are left out of the output.
     */
    public static final class Command extends
            MessageNano {

        /**
         * Shared zero-length array, published through volatile so the double-checked test in
         * emptyArray sees a fully built value.
         */
        private static volatile Command[] _emptyArray;

        /**
         * Fields 2 to 5 are int32 varints with default 0. A 0 is never written, so a received 0
         * and an absent field read back the same.
         */
        public int permission;
        public int periodTime;
        public int type;
        public int subType;
        /**
         * Field 6, a map from String to String. clear leaves it null, and sizing and writing skip
         * it only when it is null.
         */
        public java.util.Map<String, String> ext;

        @Override
        public Command mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
                    // The map factory is fetched once per merge and reused for every map entry in the
                    // stream.
                    MapFactories.MapFactory registry = MapFactories.getMapFactory();
            while (true) {
                // readTag returns 0 at the end of the input, which is what the case 0 exit relies
                // on.
                int tag = input.readTag();
                // A tag is field number << 3 | wire type. Tag 0 is never a valid field tag, so it ends
                // the loop. Tags with no case fall to default and are skipped.
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // skipField returns false on an end-group tag, so the merge stops there
                        // and keeps the fields read so far. Unknown fields are skipped, not kept,
                        // so writeTo never sends them back out.
                        if (!input.skipField(tag)) {
                            return this;
                        }
                        break;
                    }
                    // 16 = 2 << 3 | 0 is field 2 as a varint, and 24, 32 and 40 are fields 3 to 5 the
                    // same way. A repeated occurrence overwrites the earlier value.
                    case 16: {
                        // readInt32 keeps only the varint's low 32 bits, so a larger value on the
                        // wire is truncated rather than rejected.
                        permission = input.readInt32();
                        break;
                    }
                    case 24: {
                        periodTime = input.readInt32();
                        break;
                    }
                    case 32: {
                        type = input.readInt32();
                        break;
                    }
                    case 40: {
                        subType = input.readInt32();
                        break;
                    }
                    // 50 = 6 << 3 | 2 is field 6, length-delimited. The current ext is passed in and
                    // replaced by the result.
                    case 50: {
                        // 9 and 9 are the key and value types, both string. 10 and 18 are the
                        // entry's key and value tags (1 << 3 | 2, 2 << 3 | 2). null is the value
                        // object, which is used only for message values.
                        this.ext = InternalNano.mergeMapEntry(input, ext, registry, 9, 9, null, 10, 18);
                        break;
                    }
                }
            }
        }

        public Command() {
            // Defaults come from clear, so a new message and a cleared one start with the same
            // state.
            clear();
        }

        /**
         * Returns the same zero-length array on every call after the first.
         */
        public static Command[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Command[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Command parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Merges into a new instance and returns it even when parsing stopped early at an
            // end-group tag.
            return new Command().mergeFrom(input);
        }

        public static Command parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Unlike the stream form, this overload also requires parsing to end on tag 0. Input
            // that stops at an end-group tag therefore throws InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new Command(), data);
        }

        public Command clear() {
            // Each numeric field goes back to 0, the value that computeSerializedSize and writeTo
            // leave out.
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
            // super.computeSerializedSize() is 0 for a plain MessageNano. Each int32 costs one tag
            // byte plus its varint: permission 300 needs 2 varint bytes, so 3 in all, while a
            // negative value takes 10 varint bytes, so 11.
            if (permission != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, permission);
            }
            if (periodTime != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, periodTime);
            }
            if (type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(4, type);
            }
            if (subType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(5, subType);
            }
            // For each entry, computeMapFieldSize adds tag 50, the entry's length prefix and its
            // key and value bytes, so an empty map adds 0.
            if (ext != null) {
                size += InternalNano
                        .computeMapFieldSize(ext, 6, 9, 9);
            }
            return size;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws IOException {
            if (permission != 0) {
                // writeInt32 sign-extends a negative value to a 10-byte varint, the same length
                // computeInt32Size counted for it.
                output.writeInt32(2, permission);
            }
            if (periodTime != 0) {
                output.writeInt32(3, periodTime);
            }
            if (type != 0) {
                output.writeInt32(4, type);
            }
            if (subType != 0) {
                output.writeInt32(5, subType);
            }
            // A null map writes nothing, and clear() leaves it null.
            if (ext != null) {
                InternalNano
                        .serializeMapField(output, ext, 6, 9, 9);
            }
            // The base writeTo writes nothing, so the output holds only the fields above.
            super.writeTo(output);
        }

    }

    /**
     * Message with a single map field, number 1, from String keys to Double values. A null map is
     * neither sized nor written.
     */
    public static final class Count extends
            MessageNano {

        /**
         * One zero-length Count array shared by all callers of emptyArray.
         */
        private static volatile Count[] _emptyArray;

        /**
         * Field 1. It is null after clear, and after a merge it holds whatever map the map reader
         * returned.
         */
        public java.util.Map<String, Double> expression;

        @Override
        public Count mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
                    MapFactories.MapFactory registry = MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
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
                        // 9 and 1 are the key and value types, string and double. 10 is the key
                        // tag, and 17 = 2 << 3 | 1 is the value tag, a 64-bit fixed field, which
                        // is how a double is encoded.
                        this.expression = InternalNano.mergeMapEntry(input, expression, registry, 9, 1, null, 10, 17);
                        break;
                    }
                }
            }
        }

        public Count() {
            clear();
        }

        public static Count[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Count[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Count parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Stops at tag 0 or at the first tag skipField refuses, without checking which of the
            // two ended it.
            return new Count().mergeFrom(input);
        }

        public static Count parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Count(), data);
        }

        public Count clear() {
            // The default is null, not an empty map, and computeSerializedSize and writeTo both treat
            // null as absent.
            expression = null;
            // -1 tells getCachedSize that the size must be computed again.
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
            // One entry "a" to 1.0 costs 3 key bytes (tag, length, 'a') and 9 value bytes (tag 17
            // plus 8), so the entry is 12. With tag 10 and a one-byte length, the field adds 14.
            if (expression != null) {
                size += InternalNano
                        .computeMapFieldSize(expression, 1, 9, 1);
            }
            return size;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws IOException {
            // serializeMapField writes each entry under tag 10, iterating the map in its own
            // order.
            if (expression != null) {
                InternalNano
                        .serializeMapField(output, expression, 1, 9, 1);
            }
            // Adds nothing, since the base class writes no fields of its own.
            super.writeTo(output);
        }

    }

    /**
     * Message with two string fields, sdkVersion (1) and data (2). Both default to "" and must never
     * be set to null, because computeSerializedSize and writeTo call equals on them.
     */
    public static final class Monitor extends
            MessageNano {

        /**
         * Created once by emptyArray and then returned to every caller.
         */
        private static volatile Monitor[] _emptyArray;

        public String sdkVersion;
        public String data;

        @Override
        public Monitor mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Unlike Command and Count, this merge needs no map factory, since both fields are
            // plain strings.
            while (true) {
                int tag = input.readTag();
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
                        // readString decodes the length-delimited bytes as UTF-8.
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

        public Monitor() {
            // Sets both strings to "", which the equals checks in sizing and writing require.
            clear();
        }

        public static Monitor[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The volatile field plus the second null check under the shared lock let racing
                // threads still publish a single array.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Monitor[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Monitor parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Returns a message with both strings "" if the input holds neither field.
            return new Monitor().mergeFrom(input);
        }

        public static Monitor parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Monitor(), data);
        }

        public Monitor clear() {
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
                // For sdkVersion "1.0", computeStringSize gives 1 tag byte, 1 length byte and 3
                // UTF-8 bytes, 5 in all.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.sdkVersion);
            }
            if (!this.data.equals("")) {
                // Length is counted in UTF-8 bytes, so each non-ASCII character adds two to four
                // bytes, and a string of 128 bytes or more needs a two-byte length prefix.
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
            // The base class adds nothing to the output.
            super.writeTo(output);
        }
    }

    /**
     * Message with from (2), to (3), timestamp (4), sendFullTags (5) and repeated sendTags (6). Field
     * 1 is never read or written. The strings must stay non-null because sizing and writing call
     * equals on them. sendTags may be null or hold null elements, and both are skipped.
     */
    public static final class Msg extends
            MessageNano {

        /**
         * Single zero-length Msg array handed out by emptyArray.
         */
        private static volatile Msg[] _emptyArray;

        public String from;
        public String to;
        /**
         * Field 4, int64; a negative value takes ten varint bytes.
         */
        public long timestamp;
        public boolean sendFullTags;
        public String[] sendTags;

        @Override
        public Msg mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!input.skipField(tag)) {
                            return this;
                        }
                        break;
                    }
                    // 18 = 2 << 3 | 2 and 26 = 3 << 3 | 2 are fields 2 and 3, both
                    // length-delimited.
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
                        timestamp = input.readInt64();
                        break;
                    }
                    case 40: {
                        sendFullTags = input.readInt32() != 0;
                        break;
                    }
                    // 50 = 6 << 3 | 2. One pass reads the whole run of consecutive tag-50 entries and
                    // appends it after any tags already held. For example, 2 existing tags plus a run
                    // of 3 gives a 5-element array.
                    case 50: {
                        // Counts this and every directly following tag-50 entry, then rewinds to
                        // the current one, so arrayLength is at least 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                                input, 50);
                        // i starts after the elements already held, so only the new slots are
                        // filled.
                        int i = this.sendTags == null ? 0 : this.sendTags.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.sendTags, 0, newArray, 0, i);
                        }
                        // Each element but the last is followed by the next element's tag
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = input.readString();
                            // This tag is the next element's 50, already counted by
                            // getRepeatedFieldArrayLength, so it is read and dropped.
                            input.readTag();
                        }

                        // Reading the last element outside the loop leaves the tag that follows it for
                        // the outer loop to dispatch.
                        newArray[i] = input.readString();
                        // Assigned only after every string is read, so an IOException partway
                        // through leaves the old array in place.
                        this.sendTags = newArray;
                        break;
                    }
                }
            }
        }

        public Msg() {
            // A new Msg starts with the shared empty tag array, not null.
            clear();
        }

        public static Msg[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Msg[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Msg parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            return new Msg().mergeFrom(input);
        }

        public static Msg parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Msg(), data);
        }

        public Msg clear() {
            // from and to start as "" so the equals checks in sizing and writing have a non-null
            // target.
            from = "";
            to = "";
            timestamp = 0L;
            sendFullTags = false;
            // The shared empty array keeps sendTags non-null after clear. Sizing and writing still
            // accept a null set later by a caller.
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
            // computeStringSize(2, from) counts tag 18 as one byte, then adds the length prefix
            // and the UTF-8 bytes.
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
                        .computeInt64Size(4, timestamp);
            }
            // A true flag always costs 2 bytes: tag 40 and the single byte 1.
            if (sendFullTags != false) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(5, true);
            }
            // Each element is written with its own tag 50, which is under 128 and so takes one byte,
            // hence 1 * dataCount. Null elements add neither bytes nor count, matching writeTo.
            if (sendTags != null && sendTags.length > 0) {
                // For {"a", null, "bc"}, dataSize is 2 + 3 = 5 and dataCount is 2, so the field
                // adds 7 bytes.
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
                output.writeInt64(4, timestamp);
            }
            // Field 5 is written only when true, so false and unset look the same on the wire.
            if (sendFullTags != false) {
                // writeTag(5, 0) emits 40, field 5 with varint wire type, and the raw byte 1 is
                // the varint for true, giving the 2 bytes counted in sizing.
                output.writeTag(5, 0);
                output.writeRawByte(1);
            }
            // This must skip the same null elements as computeSerializedSize, or the size and the
            // output diverge.
            if (sendTags != null && sendTags.length > 0) {
                for (String element : this.sendTags) {
                    if (element != null) {
                        // Each element gets its own tag 50, the form that mergeFrom gathers into
                        // runs.
                        output.writeString(6, element);
                    }
                }
            }
            super.writeTo(output);
        }

    }

    /**
     * Message with a single string field, traceId (1). It defaults to "" and must not be null, since
     * sizing and writing call equals on it.
     */
    public static final class P2p extends
            MessageNano {

        /**
         * The zero-length P2p array that emptyArray creates once and shares.
         */
        private static volatile P2p[] _emptyArray;

        /**
         * Field 1; "" after clear, and only a non-empty value is written.
         */
        public String traceId;

        @Override
        public P2p mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            while (true) {
                int tag = input.readTag();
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

        public P2p() {
            // clear sets traceId to "" so the equals checks in sizing and writing never see null
            // on a new message.
            clear();
        }

        public static P2p[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new P2p[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static P2p parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Any tag other than 10 is skipped, so input holding further fields still parses.
            return new P2p().mergeFrom(input);
        }

        public static P2p parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new P2p(), data);
        }

        public P2p clear() {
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
                // A 16-byte ASCII traceId costs 1 tag byte, 1 length byte and 16, so 18; from 128
                // bytes on, the length prefix grows to two bytes.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.traceId);
            }
            return size;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.traceId.equals("")) {
                // Writes exactly what computeSerializedSize counted: tag 10, the length and the
                // bytes.
                output.writeString(1, this.traceId);
            }
            super.writeTo(output);
        }

    }

    /**
     * Message with bizTag (1), preSubType (2), source (3), timestamp (4) and ext (5). The two strings
     * default to "" and must not be null, because sizing and writing call equals on them.
     */
    public static final class Report extends
            MessageNano {

        /**
         * Shared zero-length Report array, built on the first emptyArray call.
         */
        private static volatile Report[] _emptyArray;

        public String bizTag;
        public int preSubType;
        public int source;
        /**
         * Field 4, int64; it is read and written with all 64 bits.
         */
        public long timestamp;
        /**
         * Field 5, a string like bizTag; "" is its unset value.
         */
        public String ext;

        @Override
        public Report mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            while (true) {
                int tag = input.readTag();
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
                        preSubType = input.readInt32();
                        break;
                    }
                    case 24: {
                        source = input.readInt32();
                        break;
                    }
                    case 32: {
                        // readInt64 keeps the full 64-bit value, unlike the int32 reads for fields
                        // 2 and 3.
                        timestamp = input.readInt64();
                        break;
                    }
                    case 42: {
                        ext = input.readString();
                        break;
                    }
                }
            }
        }

        public Report() {
            clear();
        }

        public static Report[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Report[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Report parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Fields absent from the input keep the values clear gave them.
            return new Report().mergeFrom(input);
        }

        public static Report parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Report(), data);
        }

        /**
         * Every field is reset to the value that computeSerializedSize and writeTo treat as absent, so
         * a cleared message serializes to no field bytes.
         */
        public Report clear() {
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
                // bizTag "im" costs 1 tag byte, 1 length byte and 2, so 4.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.bizTag);
            }
            if (preSubType != 0) {
                // Non-negative int32 values take 1 to 5 varint bytes plus the tag; negative ones
                // take 10 plus the tag.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, preSubType);
            }
            if (source != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, source);
            }
            if (timestamp != 0L) {
                // Varint size grows one byte per 7 bits: 1L << 40 has 41 bits and needs 6 bytes, 7
                // with the tag.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(4, timestamp);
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
                // Fields go out in ascending number order, 1 through 5, under the same tests as in
                // computeSerializedSize.
                output.writeString(1, this.bizTag);
            }
            if (preSubType != 0) {
                output.writeInt32(2, preSubType);
            }
            if (source != 0) {
                output.writeInt32(3, source);
            }
            // Zero values are omitted, so a timestamp of 0 cannot be told apart from an unset one.
            if (timestamp != 0L) {
                output.writeInt64(4, timestamp);
            }
            if (!this.ext.equals("")) {
                output.writeString(5, this.ext);
            }
            // The base adds no bytes.
            super.writeTo(output);
        }

    }

    /**
     * Message with index (1, long), pageSize (2), role (3) and bizTag (4). Numeric fields equal to 0
     * and an empty bizTag are left out when writing. bizTag must not be null.
     */
    public static final class Request extends
            MessageNano {

        /**
         * Created lazily by emptyArray and shared by all its callers.
         */
        private static volatile Request[] _emptyArray;

        /**
         * Field 1, int64; 0 is both the default and the value left unsent.
         */
        public long index;
        public int pageSize;
        public int role;
        public String bizTag;

        @Override
        public Request mergeFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Putting default before the cases does not change dispatch, because it is taken
                    // only when no case label matches.
                    default: {
                        // Unknown fields are skipped, not kept, so writeTo never sends them back
                        // out.
                        if (!input.skipField(tag)) {
                            return this;
                        }
                        break;
                    }
                    // 8 = 1 << 3 | 0 is field 1, and 16 and 24 are fields 2 and 3, all varints. 34 = 4
                    // << 3 | 2 is bizTag, length-delimited.
                    case 8: {
                        // readInt64 keeps all 64 bits of the index.
                        index = input.readInt64();
                        break;
                    }
                    case 16: {
                        pageSize = input.readInt32();
                        break;
                    }
                    case 24: {
                        role = input.readInt32();
                        break;
                    }
                    case 34: {
                        // A later bizTag in the same input replaces an earlier one.
                        bizTag = input.readString();
                        break;
                    }
                }
            }
        }

        public Request() {
            // Every field starts at its unset value, so an unchanged Request serializes to no
            // field bytes.
            clear();
        }

        public static Request[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // All message classes lock on the same InternalNano object, and the lock is held only
                // for the one-time creation.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Request[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Request parseFrom(
                CodedInputByteBufferNano input) throws IOException
                {
            // Stops at tag 0 or at an end-group tag; nothing here tells the two apart.
            return new Request().mergeFrom(input);
        }

        public static Request parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // The byte-array form also requires the input to end on tag 0.
            return MessageNano.mergeFrom(new Request(), data);
        }

        public Request clear() {
            // Each field goes back to the value that sizing and writing leave out.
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
                // index 300 has 9 bits and needs 2 varint bytes, so with tag 8 the field adds 3.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(1, index);
            }
            if (pageSize != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, pageSize);
            }
            if (role != 0) {
                // A negative role is sized as 10 varint bytes plus the tag, the way writeInt32
                // writes it.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, role);
            }
            if (!this.bizTag.equals("")) {
                // Field 4 uses tag 34, still a single byte, so the string costs 1 tag byte plus
                // its length prefix plus its UTF-8 bytes.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.bizTag);
            }
            return size;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws IOException {
            if (index != 0L) {
                // Writes fields 1 to 4 under the same conditions used for the size, so a buffer
                // sized from computeSerializedSize is filled exactly.
                output.writeInt64(1, index);
            }
            if (pageSize != 0) {
                output.writeInt32(2, pageSize);
            }
            if (role != 0) {
                output.writeInt32(3, role);
            }
            if (!this.bizTag.equals("")) {
                output.writeString(4, this.bizTag);
            }
            // The base class writes nothing more.
            super.writeTo(output);
        }

    }
}
