// Stand-in for the AliHA device evaluator's level holder (com.ali.alihadeviceevaluator.c_2, obfuscated
// name kept). A small working replacement: it scores this machine from its total memory and CPU cores
// (0..100) and derives a level from the score: 0 high (score >= 80), 1 middle (>= 50), 2 low.
package com.ali.alihadeviceevaluator;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class c_2 {
    private static float sScore = -1f;

    /** The device level: 0 high, 1 middle, 2 low. */
    public static int a() {
        return levelOf(b());
    }

    /** The device score, 0..100, from total memory (up to 60 points at 8 GB) and cores (40 at 8). */
    public static synchronized float b() {
        if (sScore < 0) {
            long totalBytes = totalMemory();
            int cores = Runtime.getRuntime().availableProcessors();
            float mem = Math.min(totalBytes / (8f * 1024 * 1024 * 1024), 1f) * 60f;
            float cpu = Math.min(cores / 8f, 1f) * 40f;
            sScore = mem + cpu;
        }
        return sScore;
    }

    static int levelOf(float score) {
        if (score >= 80f) {
            return 0;
        }
        return score >= 50f ? 1 : 2;
    }

    /** Share of memory still available, 0..1 (1 when unknown). */
    static float availableRatio() {
        try {
            Application app = currentApplication();
            if (app != null) {
                ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                if (info.totalMem > 0) {
                    return info.availMem / (float) info.totalMem;
                }
            }
        } catch (Throwable ignored) {
            // fall through
        }
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() > 0 ? (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / (float) rt.maxMemory() : 1f;
    }

    static long totalMemory() {
        try {
            Application app = currentApplication();
            if (app != null) {
                ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                if (info.totalMem > 0) {
                    return info.totalMem;
                }
            }
        } catch (Throwable ignored) {
            // fall through to /proc/meminfo
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.replaceAll("[^0-9]", "");
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (Throwable ignored) {
            // fall through to the VM's own limit
        }
        return Runtime.getRuntime().maxMemory();
    }

    static Application currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            return (Application) at.getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
