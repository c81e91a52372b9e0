/*
 * Holds recording limits, default recorder size and quality, filter metadata, and time values
 * given in seconds, milliseconds and microseconds.
 */
package com.zalnotra.android.videoproduction;

public class TPConstants {
    public static final int LAST_MIN_CLIP_RECORD_TIME = 1000;
    public static final int MIN_RECORDER_CLIP_DURATION = 1 * 1000;//最短录制分段
    public static final int MAX_CLIP_RECORD_NUMS = 10;//最大分段数
    public static final String KEY_TOPIC_ID = "topicId";

    /**
     * Returns true for every scene; the argument is not read.
     */
    public static boolean isSocialScene(String currentScene) {
        return true;
    }

    public static class TPFilterInfo {
        public int drawableId;
        public String name;
        public String nick;
        public int chooseCount;
        public boolean choosed=false;
        public String utName;
        public int type = 0;
        public String templateName;
        public int filterIndex;
    }
    public static float getMinVideoTimeS() {
        return 1.0f;
    }
    /**
     * Evaluates to 1,000,000, equal in value to DURATION_PER_IMG, whose comment gives
     * microseconds.
     */
    public static  final long MIN_VIDEO_TIME = (long) (1000 * 1000 * 1.0f);

    public static  final int MIN_VIDEO_TIME_MILLIS = 1000;
    public static final float DURATION_PER_IMG = 1000 * 1000;//每张图片的展示时间，单位为微秒
    public static final int MAX_DEFAULT_RECORD_DURATION = 3 * 60;//默认录制时长

    public static final int RECORDER_SUM_WIDTH = 1280;//宽度
    public static final int RECORDER_SUM_HEIGHT = 720;//高度

    public static final int RECORD_DEFAULT_QUALITY = 0;//默认质量
}
