// Stand-in for FFmpeg's audio format filter "aformat" (com.taobao.taopai.media.ff.lavfi.AudioOutputFormat).
package com.taobao.taopai.media.ff.lavfi;

public class AudioOutputFormat extends AVFilter {
    public int[] sampleRateList;
    public int[] isampleFormatList;
    public long[] ichannelLayoutList;

    @Override
    protected String getName() {
        return "aformat";
    }

    @Override
    protected String getArgs() {
        StringBuilder sb = new StringBuilder();
        if (isampleFormatList != null && isampleFormatList.length > 0) {
            sb.append("sample_fmts=").append(join(isampleFormatList));
        }
        if (sampleRateList != null && sampleRateList.length > 0) {
            sb.append(sb.length() > 0 ? ":" : "").append("sample_rates=").append(join(sampleRateList));
        }
        if (ichannelLayoutList != null && ichannelLayoutList.length > 0) {
            sb.append(sb.length() > 0 ? ":" : "").append("channel_layouts=").append(joinHex(ichannelLayoutList));
        }
        return sb.toString();
    }
}
