/*
 * Nano protocol buffer messages whose hand-written writeTo, computeSerializedSize and mergeFrom
 * must agree on field numbers and wire types. Each wire tag is field number times 8 plus wire
 * type. Strings and nested messages use type 2 and the int32 uses type 0.
 */
package com.zalnotra.live.powermsg;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protocol buffer payloads of live room messages: a shared product (type 10003) and a list of
 * shared products (type 10008).
 */
public interface TBLiveMessage {

    /**
     * One product: five string fields, numbered 1 to 5 in declaration order.
     */
    final class ShareGood extends MessageNano {
        public String itemId;
        public String title;
        public String picUrl;
        public String price;
        public String itemUrl;

        /**
         * Fields start as empty strings so readers never meet null on parse. A cachedSize of -1
         * marks the size as not yet computed.
         */
        public ShareGood() {
            itemId = "";
            title = "";
            picUrl = "";
            price = "";
            itemUrl = "";
            cachedSize = -1;
        }

        /**
         * Parses a whole byte array into a fresh instance. Fields absent from the data keep their
         * empty defaults.
         */
        public static ShareGood parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareGood(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Empty and null strings are not written, so an empty field and a missing one read
            // back the same, as "".
            if (itemId != null && !itemId.isEmpty()) {
                output.writeString(1, itemId);
            }
            if (title != null && !title.isEmpty()) {
                output.writeString(2, title);
            }
            if (picUrl != null && !picUrl.isEmpty()) {
                output.writeString(3, picUrl);
            }
            if (price != null && !price.isEmpty()) {
                output.writeString(4, price);
            }
            if (itemUrl != null && !itemUrl.isEmpty()) {
                output.writeString(5, itemUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // This must skip exactly the fields that writeTo skips. A parent message uses this
            // size as the length prefix of the nested product, and a mismatch would corrupt the
            // bytes that follow.
            int size = super.computeSerializedSize();
            if (itemId != null && !itemId.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, itemId);
            }
            if (title != null && !title.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(2, title);
            }
            if (picUrl != null && !picUrl.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(3, picUrl);
            }
            if (price != null && !price.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(4, price);
            }
            if (itemUrl != null && !itemUrl.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(5, itemUrl);
            }
            return size;
        }

        @Override
        public ShareGood mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag of 0 means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 = field 1 × 8 + type 2; likewise 18, 26, 34 and 42 are fields 2 to 5. A
                    // repeated field overwrites the earlier value, so the last one wins.
                    case 10:
                        itemId = input.readString();
                        break;
                    case 18:
                        title = input.readString();
                        break;
                    case 26:
                        picUrl = input.readString();
                        break;
                    case 34:
                        price = input.readString();
                        break;
                    case 42:
                        itemUrl = input.readString();
                        break;
                    default:
                        // Unknown fields are skipped so that newer senders stay readable. Parsing
                        // stops when the skip reports that there is no more to read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * A list of products (field 1, repeated) and a total count (field 2).
     */
    final class ShareGoodsListMsg extends MessageNano {
        public ShareGood[] goodsList;
        public int totalCount;

        public ShareGoodsListMsg() {
            goodsList = new ShareGood[0];
            totalCount = 0;
            cachedSize = -1;
        }

        public static ShareGoodsListMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareGoodsListMsg(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each product is written as its own field 1 entry, with a length prefix taken from
            // its serialized size.
            if (goodsList != null) {
                for (ShareGood good : goodsList) {
                    output.writeMessage(1, good);
                }
            }
            // A zero count is not written and reads back as 0.
            if (totalCount != 0) {
                output.writeInt32(2, totalCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (goodsList != null) {
                for (ShareGood good : goodsList) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, good);
                }
            }
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, totalCount);
            }
            return size;
        }

        @Override
        public ShareGoodsListMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts how many field 1 entries follow in a row, starting with the one
                        // whose tag was just read, so the array grows once per run. Merging
                        // appends to any products already held. Example: with 2 held and a run of
                        // 3, the new array has 5 and the loop fills indexes 2 to 4.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int old = goodsList == null ? 0 : goodsList.length;
                        ShareGood[] list = new ShareGood[old + count];
                        if (old != 0) {
                            System.arraycopy(goodsList, 0, list, 0, old);
                        }
                        for (int i = old; i < list.length; i++) {
                            list[i] = new ShareGood();
                            input.readMessage(list[i]);
                            // Reads the tag between consecutive entries of the run. The last
                            // entry's following tag is left for the outer loop, which dispatches
                            // it.
                            if (i < list.length - 1) {
                                input.readTag();
                            }
                        }
                        goodsList = list;
                        break;
                    }
                    case 16:
                        // 16 = field 2 × 8 + type 0 (varint).
                        totalCount = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
