// Stands in for com.taobao.android.pissarro.util.Constants of the Pissarro photo picker SDK.
package com.taobao.android.pissarro.util;

public class Constants {
    public Constants() {
    }

    /** Which editing tools were used in the current session, read when the result is delivered. */
    public static class Statictis {
        private static volatile boolean sUsageFilter;
        private static volatile boolean sUsageGraffiti;
        private static volatile boolean sUsageSticker;
        private static volatile boolean sUsageCut;

        public static void setIsUsageFilter(boolean used) {
            sUsageFilter = used;
        }

        public static void setIsUsageGraffiti(boolean used) {
            sUsageGraffiti = used;
        }

        public static void setIsUsageSticker(boolean used) {
            sUsageSticker = used;
        }

        public static void setIsUsageCut(boolean used) {
            sUsageCut = used;
        }

        public static boolean isUsageFilter() {
            return sUsageFilter;
        }

        public static boolean isUsageGraffiti() {
            return sUsageGraffiti;
        }

        public static boolean isUsageSticker() {
            return sUsageSticker;
        }

        public static boolean isUsageCut() {
            return sUsageCut;
        }
    }
}
