/*
 * Converts between byte arrays and standard Base64 text, using '+' and '/' for values 62 and 63
 * and '=' for padding. A static initializer fills two lookup tables once, when the class loads:
 * encodeTable maps each 6-bit value to its character, and decodeTable maps an ASCII code to its
 * 6-bit value, or to -1. encode packs every 3 input bytes into 4 characters and pads a trailing 1
 * or 2 bytes. decode strips whitespace, needs a multiple of 4 characters, and returns null on any
 * bad character or padding.
 */
package com.zaldelio.android.silkroad.foundation.implement.storage;

public final class Base642 {
    private static final byte[] decodeTable = new byte[128];
    private static final char[] encodeTable = new char[64];

    static {
        // Every ASCII code starts at -1, so isBase64Char rejects any character not assigned below.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        // Codes 65..90 ('A'..'Z') map to 0..25, lowercase to 26..51 and digits to 52..61.
        for (int i2 = 90; i2 >= 65; i2--) {
            decodeTable[i2] = (byte) (i2 - 65);
        }
        for (int i3 = 122; i3 >= 97; i3--) {
            decodeTable[i3] = (byte) ((i3 - 97) + 26);
        }
        for (int i4 = 57; i4 >= 48; i4--) {
            decodeTable[i4] = (byte) ((i4 - 48) + 52);
        }
        byte[] bArr = decodeTable;
        bArr[43] = 62;
        bArr[47] = 63;
        // encodeTable is the exact inverse of decodeTable, so encode followed by decode returns
        // the original bytes.
        for (int i5 = 0; i5 <= 25; i5++) {
            encodeTable[i5] = (char) (i5 + 65);
        }
        int i6 = 0;
        for (int i7 = 26; i7 <= 51; i7++) {
            encodeTable[i7] = (char) (i6 + 97);
            i6++;
        }
        int i8 = 52;
        int i9 = 0;
        while (i8 <= 61) {
            encodeTable[i8] = (char) (i9 + 48);
            i8++;
            i9++;
        }
        char[] cArr = encodeTable;
        cArr[62] = '+';
        cArr[63] = '/';
    }

    // Encodes the bytes as Base64 text with '=' padding; null stays null.
    public static String encode(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        int i = bArr.length * 8;
        if (i == 0) {
            return "";
        }
        // The remainder is 0, 8 or 16 bits, meaning 0, 1 or 2 bytes left after the full 3-byte
        // groups.
        int i2 = i % 24;
        int i3 = i / 24;
        // Rounds up to whole 4-character groups: for 4 bytes, i is 32, i3 is 1 and i2 is 8, giving
        // 2 groups and 8 characters.
        char[] cArr = new char[(i2 != 0 ? i3 + 1 : i3) * 4];
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        while (i4 < i3) {
            int i7 = i5 + 1;
            byte b = bArr[i5];
            int i8 = i7 + 1;
            byte b2 = bArr[i7];
            i5 = i8 + 1;
            byte b3 = bArr[i8];
            // Splits 24 bits into four 6-bit indexes: the top 6 bits of b, the low 2 of b with the
            // top 4 of b2, the low 4 of b2 with the top 2 of b3, and the low 6 of b3.
            byte b4 = (byte) (b2 & 15);
            byte b5 = (byte) (b & 3);
            int i9 = b >> 2;
            // >> copies the sign bit into the high bits, and XOR 192 clears the two copied bits.
            // For b = -1, b >> 2 is -1, and after the XOR the byte cast leaves 63, giving '/'.
            if ((b & -128) != 0) {
                i9 ^= 192;
            }
            byte b6 = (byte) i9;
            int i10 = b2 >> 4;
            if ((b2 & -128) != 0) {
                i10 ^= 240;
            }
            byte b7 = (byte) i10;
            byte b8 = (byte) ((b3 & -128) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            int i11 = i6 + 1;
            char[] cArr2 = encodeTable;
            cArr[i6] = cArr2[b6];
            int i12 = i11 + 1;
            cArr[i11] = cArr2[(b5 << 4) | b7];
            int i13 = i12 + 1;
            cArr[i12] = cArr2[(b4 << 2) | b8];
            cArr[i13] = cArr2[b3 & 63];
            i4++;
            i6 = i13 + 1;
        }
        // With one byte left, two characters and "==" follow. For 0x4D, the top 6 bits give 19
        // ('T') and (1 << 4) gives 16 ('Q'), so the result is "TQ==".
        if (i2 == 8) {
            byte b = bArr[i5];
            byte b2 = (byte) (b & 3);
            int i7 = b >> 2;
            byte b3 = (byte) ((b & -128) != 0 ? i7 ^ 192 : i7);
            int i8 = i6 + 1;
            char[] cArr2 = encodeTable;
            cArr[i6] = cArr2[b3];
            int i9 = i8 + 1;
            cArr[i8] = cArr2[b2 << 4];
            cArr[i9] = '=';
            cArr[i9 + 1] = '=';
        } else if (i2 == 16) {
            byte b = bArr[i5];
            i5++;
            byte b2 = bArr[i5];
            byte b3 = (byte) (b2 & 15);
            byte b4 = (byte) (b & 3);
            int i7 = b >> 2;
            byte b5 = (byte) ((b & -128) != 0 ? i7 ^ 192 : i7);
            int i8 = b2 >> 4;
            byte b6 = (byte) ((b2 & -128) != 0 ? i8 ^ 240 : i8);
            int i9 = i6 + 1;
            char[] cArr2 = encodeTable;
            cArr[i6] = cArr2[b5];
            int i10 = i9 + 1;
            cArr[i9] = cArr2[b6 | (b4 << 4)];
            cArr[i10] = cArr2[b3 << 2];
            cArr[i10 + 1] = '=';
        }
        return new String(cArr);
    }

    // Decodes Base64 text, skipping whitespace; returns null for malformed input.
    public static byte[] decode(String str) {
        // Spaces, CR, LF and tabs are packed out of charArray in place, and i ends as the count of
        // characters kept.
        char[] charArray = str.toCharArray();
        int i = 0;
        if (charArray == null) {
            i = 0;
        } else {
            int length = charArray.length;
            int i2 = 0;
            while (i < length) {
                char c = charArray[i];
                if (!(c == ' ' || c == 13 || c == 10 || c == 9)) {
                    charArray[i2] = c;
                    i2++;
                }
                i++;
            }
            i = i2;
        }
        // After whitespace is removed, the length must be a multiple of 4, and empty input yields
        // an empty array.
        if (i % 4 != 0) {
            return null;
        }
        int i3 = i / 4;
        if (i3 == 0) {
            return new byte[0];
        }
        // Sized for full groups, then trimmed below if the last group is padded.
        byte[] bArr = new byte[(i3 * 3)];
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        // Every group except the last must be four alphabet characters, so a '=' here makes decode
        // return null.
        while (i4 < i3 - 1) {
            int i7 = i5 + 1;
            char c2 = charArray[i5];
            if (!isBase64Char(c2)) {
                return null;
            }
            int i8 = i7 + 1;
            char c3 = charArray[i7];
            if (!isBase64Char(c3)) {
                return null;
            }
            int i9 = i8 + 1;
            char c4 = charArray[i8];
            if (!isBase64Char(c4)) {
                return null;
            }
            i5 = i9 + 1;
            char c5 = charArray[i9];
            if (!isBase64Char(c5)) {
                return null;
            }
            byte[] bArr2 = decodeTable;
            byte b = bArr2[c2];
            byte b2 = bArr2[c3];
            byte b3 = bArr2[c4];
            byte b4 = bArr2[c5];
            int i10 = i6 + 1;
            bArr[i6] = (byte) ((b << 2) | (b2 >> 4));
            i6 = i10 + 1;
            bArr[i10] = (byte) ((b3 >> 2) & 15 | ((b2 & 15) << 4));
            bArr[i6] = (byte) (b4 | (b3 << 6));
            i6++;
            i4++;
        }
        // The last group is handled on its own because it may end in one or two '='.
        char c6 = charArray[i5];
        if (!isBase64Char(c6)) {
            return null;
        }
        char c7 = charArray[i5 + 1];
        if (!isBase64Char(c7)) {
            return null;
        }
        byte[] bArr3 = decodeTable;
        byte b5 = bArr3[c6];
        byte b6 = bArr3[c7];
        char c8 = charArray[i5 + 2];
        char c9 = charArray[i5 + 3];
        if (isBase64Char(c8) && isBase64Char(c9)) {
            byte b7 = bArr3[c8];
            byte b8 = bArr3[c9];
            int i11 = i6 + 1;
            bArr[i6] = (byte) ((b5 << 2) | (b6 >> 4));
            int i12 = i11 + 1;
            bArr[i11] = (byte) (((b6 & 15) << 4) | ((b7 >> 2) & 15));
            bArr[i12] = (byte) (b8 | (b7 << 6));
            return bArr;
        } else if (c8 == '=' && c9 == '=') {
            if ((b6 & 15) != 0) {
                return null;
            }
            // Here i6 equals i4 * 3, so the copy keeps every earlier group and the new byte goes
            // right after them.
            byte[] bArr4 = new byte[((i4 * 3) + 1)];
            System.arraycopy(bArr, 0, bArr4, 0, i4 * 3);
            bArr4[i6] = (byte) ((b5 << 2) | (b6 >> 4));
            return bArr4;
        } else if (c8 == '=' || c9 != '=') {
            return null;
        } else {
            // For "xxx=", the third character's low 2 bits must be zero before two bytes are
            // emitted.
            byte b7 = bArr3[c8];
            if ((b7 & 3) != 0) {
                return null;
            }
            byte[] bArr5 = new byte[((i4 * 3) + 2)];
            System.arraycopy(bArr, 0, bArr5, 0, i4 * 3);
            int i13 = i6 + 1;
            bArr5[i6] = (byte) ((b5 << 2) | (b6 >> 4));
            bArr5[i13] = (byte) (((b6 & 15) << 4) | ((b7 >> 2) & 15));
            return bArr5;
        }
    }

    /**
     * Codes of 128 and above are rejected before the table lookup, which keeps the index inside
     * decodeTable.
     */
    private static boolean isBase64Char(char c) {
        return c < 128 && decodeTable[c] != -1;
    }
}
