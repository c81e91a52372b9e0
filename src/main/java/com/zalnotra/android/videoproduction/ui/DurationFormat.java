/*
 * Turns a millisecond count into a clock string of minutes and seconds, with an hours field in
 * front only when there is at least one full hour.
 */
package com.zalnotra.android.videoproduction.ui;

/**
 * 时间格式化
 * <p>
 * <pre>
 * 毫秒数转字符串，格式为 [HH:]mm:ss
 * </pre>
 */
public class DurationFormat {

    /**
     * Sub-second remainders are dropped, and each field is padded to two digits. For example,
     * 3,725,000 ms is 3725 s and 62 min, so hours 1, minutes 2, seconds 5 gives 01:02:05, while
     * 65,000 ms gives 01:05.
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        final int hours = (int) (minutes / 60);
        final int minutesMod = (int) (minutes % 60);
        final int secondsMod = (int) (seconds % 60);

        String hoursStr = null;
        if (hours > 0) {
            if (hours < 10) {
                hoursStr = "0" + hours;
            } else {
                hoursStr = String.valueOf(hours);
            }
        }
        String minutesModStr = minutesMod < 10 ? "0" + minutesMod : String.valueOf(minutesMod);
        String secondsModStr = secondsMod < 10 ? "0" + secondsMod : String.valueOf(secondsMod);

        StringBuilder sb = new StringBuilder();
        if (hoursStr != null) {
            sb.append(hoursStr).append(":");
        }
        sb.append(minutesModStr).append(":").append(secondsModStr);
        return sb.toString();
    }

    private DurationFormat() {
        throw new AssertionError("No instances.");
    }
}
