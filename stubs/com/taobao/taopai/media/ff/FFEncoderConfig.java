// Stand-in for the FFmpeg (libx264) encoder context (com.taobao.taopai.media.ff.FFEncoderConfig): no FFmpeg
// library here, so open() fails with ERROR_NO_ENCODER and nothing is ever encoded.
package com.taobao.taopai.media.ff;

import android.media.Image;

import java.nio.ByteBuffer;

public class FFEncoderConfig {
    /** Returned by open() and the encode calls: no encoder on this machine. */
    public static final int ERROR_NO_ENCODER = -38;

    private int width;
    private int height;

    public int open(Dictionary options) {
        if (options != null) {
            String size = options.get("video_size");
            if (size != null && size.indexOf('x') > 0) {
                try {
                    width = Integer.parseInt(size.substring(0, size.indexOf('x')));
                    height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
                } catch (NumberFormatException e) {
                    // keep 0
                }
            }
        }
        return ERROR_NO_ENCODER;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelFormat() {
        return 0;
    }

    public int getCodecID() {
        return 0;
    }

    public ByteBuffer getExtraData() {
        return null;
    }

    public int encodeImage(Image image, Packet packet) {
        return ERROR_NO_ENCODER;
    }

    public int encodeDelayed(Packet packet) {
        return ERROR_NO_ENCODER;
    }

    public void close() {
    }
}
