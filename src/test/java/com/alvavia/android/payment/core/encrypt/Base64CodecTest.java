/*
 * Compares Base64Codec with java.util.Base64 on every prefix of a five-byte array and decodes each
 * result back. A second test checks that decoding skips CRLF line breaks.
 */
package com.alvavia.android.payment.core.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** The codec that the payment token carries its key and its encrypted card data in. */
public class Base64CodecTest {

    @Test
    public void encodesAsStandardBase64AndDecodesBack() {
        byte[] data = {(byte) 0xFF, (byte) 0x80, 0x00, 0x7F, (byte) 0xC3};
        // Prefix lengths 0 to 5 cover an empty input and the padding cases: lengths 1 and 4 end in
        // "==", 2 and 5 in "=", and 3 needs none.
        for (int length = 0; length <= data.length; length++) {
            byte[] piece = java.util.Arrays.copyOf(data, length);
            String encoded = new String(Base64Codec.encode(piece), StandardCharsets.US_ASCII);
            assertEquals(Base64.getEncoder().encodeToString(piece), encoded);
            assertArrayEquals(piece, Base64Codec.decode(encoded.getBytes(StandardCharsets.US_ASCII)));
        }
    }

    @Test
    public void decodingSkipsLineBreaks() {
        // Two four-character groups split by CRLF; the break must be skipped to give the same five
        // bytes the first test uses.
        byte[] wrapped = "/4AA\r\nf8M=".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0x80, 0x00, 0x7F, (byte) 0xC3},
                Base64Codec.decode(wrapped));
    }
}
