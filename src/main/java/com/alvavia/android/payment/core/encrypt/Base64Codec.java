/*
 * Standard Base64 encoding and decoding over byte arrays. It uses the A–Z, a–z, 0–9, + and /
 * alphabet, with = as padding. Two static tables, built once, map each character to its 6-bit
 * value and back. decode first drops every byte outside the alphabet and padding, such as line
 * breaks, then turns each group of four characters into up to three bytes. encode turns each three
 * input bytes into four characters and pads the last group; it adds no line breaks.
 */
package com.alvavia.android.payment.core.encrypt;

public final class Base64Codec {
    private final static byte[] LINE_END = "\r\n".getBytes();
    /**
     * Indexed by character code; -1 marks a character outside the alphabet, and decode skips any
     * such byte.
     */
    private static byte[] decodeTable = new byte[255];
    private final static byte[] encodeTable = new byte[64];

    static {
        int i;
        int j;
        for (i = 0; i < 255; i++)
            decodeTable[i] = -1;

        // Fills the values so that 'A'..'Z' map to 0..25, 'a'..'z' to 26..51, '0'..'9' to 52..61,
        // '+' to 62 and '/' to 63.
        for (i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');

        for (i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (26 + (i - 'a'));

        for (i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (52 + (i - '0'));

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;


        // Inverse of decodeTable: index 0 gives 'A', 26 gives 'a', 52 gives '0', 62 gives '+' and
        // 63 gives '/'.
        for (i = 0; i <= 25; i++)
            encodeTable[i] = (byte) ('A' + i);

        for (i = 26, j = 0; i <= 51; i++, j++)
            encodeTable[i] = (byte) ('a' + j);

        for (i = 52, j = 0; i <= 61; i++, j++)
            encodeTable[i] = (byte) ('0' + j);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    // Padding characters and characters of the Base64 alphabet are kept.
    private static boolean isValidValue(byte b) {
        return b == '=' || decodeTable[b] != -1;
    }

    public static byte[] decode(byte[] data) {
        // Copies only the accepted bytes into a scratch buffer, so CR/LF and other stray bytes are
        // removed before grouping into fours.
        byte[] teampdata = new byte[data.length];
        int dbugDataLength = 0;
        for (int i = 0; i < data.length; i++) {
            if (isValidValue(data[i]))
                teampdata[dbugDataLength++] = data[i];
        }
        final byte[] data1 = new byte[dbugDataLength];
        System.arraycopy(teampdata, 0, data1, 0, dbugDataLength);

        // Input with no valid characters decodes to an empty array.
        if (data1.length == 0) {
            return new byte[0];
        }

        // Number of quartets, counted before the padding is removed.
        int decodeOutputLength = data1.length / 4;

        // Now work out how many padding bytes were used at the end.
        int finalUnpaddedLength = data1.length;

        // Counts the trailing '=' characters backwards. Input made only of padding returns an
        // empty array.
        while (data1[finalUnpaddedLength - 1] == '=') {
            if (--finalUnpaddedLength == 0) {
                return new byte[0];
            }
        }

        // Set up the output array.
        byte[] out =
                new byte[finalUnpaddedLength - decodeOutputLength];
        // The output size is the unpadded character count minus one per quartet, because four
        // characters carry three bytes. For example, 8 characters ending in one '=' give 7 - 2 = 5
        // bytes.
        byte quartet2, quartet3;
        byte b1, b2, b3, b4;

        // Count up through the array 4 at a time.
        for (int i = 0, x = 0; i < decodeOutputLength; i++, x += 3) {
            // d points at the first of the four characters; x moves forward by 3 in the output for
            // each quartet.
            int d = i * 4;

            quartet2 = data1[d + 2];
            quartet3 = data1[d + 3];

            // Decode the first 2 data values from the decode table.
            b1 = decodeTable[data1[d]];
            b2 = decodeTable[data1[d + 1]];

            // Full quartet: four 6-bit values, 24 bits, repacked into three 8-bit bytes.
            if (quartet2 != '=' && quartet3 != '=') {
                b3 = decodeTable[quartet2];
                b4 = decodeTable[quartet3];

                // All 6 bits of b1 come first, followed by the top 2 of b2's 6 bits.
                out[x] = (byte) ((b1 << 2) | (b2 >> 4));
                // The low 4 bits of b2 come first, followed by the top 4 of b3's 6 bits.
                out[x + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                // The low 2 bits of b3 come first, followed by all 6 of b4; the byte cast drops
                // the higher bits of b3 << 6.
                out[x + 2] = (byte) ((b3 << 6) | b4);
            } else if (quartet2 == '=') {
                // 2 padding characters = 1 output byte.
                out[x] = (byte) ((b2 >> 4) | (b1 << 2));
            } else if (quartet3 == '=') {
                // 1 padding character = 2 output bytes.
                b3 = decodeTable[quartet2];

                out[x] = (byte) ((b1 << 2) | (b2 >> 4));
                out[x + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            }
        }
        return out;
    }

    public static byte[] encode(byte[] dataToEncode) {

        // Calculate number of bytes needed for the encoded data.
        int sourceLength = dataToEncode.length * 8;
        // The remainder in bits can only be 0, 8 or 16. Anything but 0 adds one padded quartet.
        // For example, 5 bytes are 40 bits: one triplet with 16 bits left over, so len is 8.
        int modulusLen = sourceLength % 24;
        int numberTriplets = sourceLength / 24;

        int len = modulusLen != 0 ? (numberTriplets + 1) * 4 : numberTriplets * 4;
        final byte[] result = new byte[len];

        // Work through the data, 3 bytes (4 characters) at a time.
        for (int i = 0, j = 0; i < numberTriplets * 4; i += 4, j += 3) {
            // Each pass reads three bytes at j and writes four characters at i.
            byte data0 = dataToEncode[j];
            byte data1 = dataToEncode[j + 1];
            byte data2 = dataToEncode[j + 2];
            byte d2 = (byte) (data1 & 0x0f);
            byte d1 = (byte) (data0 & 0x03);
            data0 = (byte) (data0 >> 2);
            // On a byte, >> copies the sign bit, so a byte with its high bit set shifts to a
            // negative value. XOR with 0xC0 clears the two copied bits, leaving an index from 0 to
            // 63; for example, 0x80 >> 2 gives 0xE0, which becomes 0x20.
            if ((data0 & 0x80) != 0) {
                data0 = (byte) (data0 ^ 0xC0);
            }
            data1 = (byte) (data1 >> 4);
            // Same correction for a shift by 4: 0xF0 clears the four copied sign bits.
            if ((data1 & 0x80) != 0) {
                data1 = (byte) (data1 ^ 0xF0);
            }
            data2 = (byte) (data2 >> 6);
            // Same correction for a shift by 6: 0xFC clears the six copied sign bits.
            if ((data2 & 0x80) != 0) {
                data2 = (byte) (data2 ^ 0xFC);
            }
            result[i] = encodeTable[data0];
            // Second character: the low 2 bits of byte 0 sit above the top 4 bits of byte 1.
            result[i + 1] = encodeTable[data1 | d1 << 4];
            // Third character: the low 4 bits of byte 1 sit above the top 2 bits of byte 2.
            result[i + 2] = encodeTable[data2 | d2 << 2];
            // Fourth character: the low 6 bits of byte 2; the mask also strips the sign bits.
            result[i + 3] = encodeTable[dataToEncode[j + 2] & 63];
        }
        // The last quartet of the output holds whatever bytes are left after the whole triplets.
        int finalTripletStartIndex = len - 4;
        // modulusLen / 8 is the number of leftover bytes, 1 or 2, so this is the first of them;
        // with 5 bytes it is 5 - 2 = 3.
        int finalDataIndex = dataToEncode.length - (modulusLen / 8);

        // If the remainder is 8 bits, handle that...
        if (modulusLen == 8) {
            byte data0 = dataToEncode[finalDataIndex];
            byte d1 = (byte) (data0 & 0x03);
            data0 = (byte) (data0 >> 2);
            if ((data0 & 0x80) != 0) {
                data0 = (byte) (data0 ^ 0xC0);
            }
            result[finalTripletStartIndex] = encodeTable[data0];
            result[finalTripletStartIndex + 1] = encodeTable[d1 << 4];
            result[finalTripletStartIndex + 2] = (byte) '=';
            result[finalTripletStartIndex + 3] = (byte) '=';
        }
        // If the remainder is 16 bits, handle that.
        else if (modulusLen == 16) {
            // Two leftover bytes give three characters plus one '='; the third character holds
            // byte 1's low 4 bits shifted left by 2.
            byte data0 = dataToEncode[finalDataIndex];
            byte data1 = dataToEncode[finalDataIndex + 1];
            byte d1 = (byte) (data0 & 0x03);
            byte d2 = (byte) (data1 & 0x0f);

            data0 = (byte) (data0 >> 2);
            if ((data0 & 0x80) != 0) {
                data0 = (byte) (data0 ^ 0xC0);
            }
            data1 = (byte) (data1 >> 4);
            if ((data1 & 0x80) != 0) {
                data1 = (byte) (data1 ^ 0xF0);
            }
            result[finalTripletStartIndex] = encodeTable[data0];
            result[finalTripletStartIndex + 1] = encodeTable[data1 | d1 << 4];
            result[finalTripletStartIndex + 2] = encodeTable[d2 << 2];
            result[finalTripletStartIndex + 3] = (byte) '=';
        }
        // An empty input returns an empty array, because len is 0 and the loop and both branches
        // are skipped.
        return result;
    }
}
