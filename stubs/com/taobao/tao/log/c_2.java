// Stand-in for the TLog SDK's file helper (named c_2 by its callers): the day names of recent
// days and the log files of those days in a directory.
package com.taobao.tao.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class c_2 {

    /** The names (yyyyMMdd) of today and the days before it, count days in all. */
    public static String[] getDays(int count) {
        int n = Math.max(0, count);
        String[] days = new String[n];
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            days[i] = format.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /** The paths of the files in dir whose names hold one of the days (from index lastDay on). */
    public static List<String> getFilePath(String dir, int lastDay, String[] days) {
        List<String> paths = new ArrayList<>();
        if (dir == null || days == null) {
            return paths;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            for (int i = Math.max(0, lastDay); i < days.length; i++) {
                if (file.isFile() && days[i] != null && file.getName().contains(days[i])) {
                    paths.add(file.getAbsolutePath());
                    break;
                }
            }
        }
        return paths;
    }
}
