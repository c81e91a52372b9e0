// Stand-in for Phenix's EncodedData: the bytes of an encoded (not yet decoded) image.
package com.taobao.phenix.entity;

public class EncodedData {
    public final byte[] bytes;
    public final int length;

    public EncodedData(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }
}
