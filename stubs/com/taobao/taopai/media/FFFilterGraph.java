// Stand-in for the FFmpeg filter graph (com.taobao.taopai.media.FFFilterGraph): no FFmpeg library here. It keeps
// the description and input formats; its ports are counted from the description (one input per "abuffer", one
// output per "abuffersink"); writing and reading fail with ERROR_NO_FFMPEG.
package com.taobao.taopai.media;

import java.nio.ByteBuffer;

public class FFFilterGraph {
    public static final int ERROR_NO_FFMPEG = -38;

    private String description = "";
    private int inputCount;
    private int outputCount;
    private int[] sampleRates;
    private int[] sampleFormats;
    private long[] channelLayouts;
    private int[] channelCounts;

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setInputFormats(int[] sampleRates, int[] sampleFormats, long[] channelLayouts, int[] channelCounts) {
        this.sampleRates = sampleRates;
        this.sampleFormats = sampleFormats;
        this.channelLayouts = channelLayouts;
        this.channelCounts = channelCounts;
    }

    public int configure() {
        return ERROR_NO_FFMPEG;
    }

    public void initialize() {
        inputCount = count("abuffer=") + count("abuffer[") + (description.endsWith("abuffer") ? 1 : 0);
        outputCount = count("abuffersink");
    }

    private int count(String token) {
        int n = 0;
        for (int i = description.indexOf(token); i >= 0; i = description.indexOf(token, i + token.length())) {
            n++;
        }
        return n;
    }

    public int getInputCount() {
        return inputCount;
    }

    public int getOutputCount() {
        return outputCount;
    }

    public int getRequestCount(int output) {
        return 0;
    }

    public int writeInput(long pts, int index, ByteBuffer buffer) {
        return ERROR_NO_FFMPEG;
    }

    public int readOutput(int index, ByteBuffer buffer) {
        return ERROR_NO_FFMPEG;
    }

    public int sendEndOfStream(int index) {
        return ERROR_NO_FFMPEG;
    }
}
