// Stand-in for the recorder settings (com.taobao.tixel.api.media.RecorderCreateInfo): output path, video and
// input sizes, the output transform (a 3x3 matrix, identity by default), speed and audio format.
package com.taobao.tixel.api.media;

public class RecorderCreateInfo {
    public String path;
    public int videoWidth;
    public int videoHeight;
    public int videoInputWidth;
    public int videoInputHeight;
    public final float[] videoTransform = {
        1, 0, 0,
        0, 1, 0,
        0, 0, 1,
    };
    public float speed = 1f;
    public int audioChannels;
    public int audioSampleRate;
}
