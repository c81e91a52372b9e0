/*
 * Shared helpers for PrefetchX: building a failure JSON, splitting a list into near-equal
 * sublists, comparing dotted version strings, searching nested fastjson trees for a merge marker,
 * thread and debug checks, and concatenating values. The methods are independent of each other.
 * The only state is the cached debuggable flag, which reads PrefetchX.sContext on first use. That
 * context must therefore be set before the first isDebuggable call, or false is cached for the
 * rest of the process.
 */
package com.alibaba.android.prefetchx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Utility
 */
public final class PrefetchUtils {

    /**
     * Create error json json object.
     *
     * @param msg the msg
     * @return the json object
     */
    public static JSONObject createErrorJson(String msg) {
        // errorCode and errorMsg are put onto the object returned by the helper; put replaces any
        // earlier value under the same key.
        JSONObject result = android.taobao.windvane.jsbridge.api.e_2.b("data", "", "code", "WX_FAILED");
        result.put("errorCode", "502");
        result.put("errorMsg", msg);
        return result;
    }


    /**
     * 拆分list
     *
     * @param childListSize
     * @param dataList
     * @return
     */
    public static ArrayList splitList(int childListSize, List dataList) {
        // Always produces exactly childListSize sublists, and the first size % childListSize of
        // them get one extra element; for example, 7 items into 3 gives the index ranges [0,3),
        // [3,5) and [5,7). Each sublist is a subList view of dataList, and a childListSize of 0
        // throws ArithmeticException at the modulo.
        ArrayList astBlock = new ArrayList();

        int remainderSize = dataList.size() % childListSize;
        int equalsSize = dataList.size() / childListSize;
        int startIndex = 0;
        int endIndex = 0;
        // number of extra elements already handed out to earlier sublists
        int offset = 0;

        for (int i = 0; i < childListSize; i++) {
            List childList;
            // offset moves each start past the extra elements already given to earlier sublists;
            // when dataList has fewer items than childListSize, equalsSize is 0 and the trailing
            // sublists come out empty.
            startIndex = i * equalsSize + offset;
            endIndex = (i + 1) * equalsSize + offset;

            if (remainderSize > 0) {
                endIndex += 1;
                childList = dataList.subList(startIndex, endIndex);
                --remainderSize;
                ++offset;
            } else {
                childList = dataList.subList(startIndex, endIndex);
            }

            astBlock.add(childList);

        }

        return astBlock;
    }

    /**
     * 判定version1是否大于version2
     *
     * @param version1
     * @param version2
     * @return 0 equal, 0< : > ,<0 :<
     */
    public static int compareVersions(String version1, String version2) {

        // Identical strings return 0 at once; otherwise the dot-separated segments are compared
        // numerically up to the shorter length, so 1.2.10 vs 1.2.9 returns 1 at the third segment.
        if (version1.equals(version2)) {
            return 0;
        }

        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");

        int len = versionArr1.length;
        int secLen = versionArr2.length;

        len = len > secLen ? secLen : len;

        for (int i = 0; i < len; i++) {
            if (!versionArr1[i].equals((versionArr2[i]))) {
                // Only segments that differ as strings are parsed, so a non-numeric segment throws
                // NumberFormatException only when it differs from its counterpart.
                return Integer.parseInt(versionArr1[i]) > Integer.parseInt(versionArr2[i]) ? 1 : -1;
            }
        }

        // When all shared segments match, the string with more segments is greater, so 1.2 vs
        // 1.2.0 returns -1.
        return versionArr1.length != versionArr2.length ? (versionArr1.length > versionArr2.length ? 1 : -1) : 0;
    }

    /**
     * Find merge value object.
     *
     * @param value the value
     * @return the object
     */
    public static Object findMergeValue(Object value) {
        // Depth-first search that returns the first scalar held under an object key whose
        // String.valueOf contains prefetchxMerge, or null when there is none; array elements and
        // object keys are visited in iteration order.
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                Object resultValue = findMergeValue(array.get(i));
                if (resultValue != null) {
                    return resultValue;
                }
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Set keys = object.keySet();
            for (Object key : keys) {
                Object resultValue = object.get(key.toString());
                if (resultValue instanceof JSONArray) {
                    resultValue = findMergeValue((JSONArray) resultValue);
                    if (resultValue != null) {
                        return resultValue;
                    }
                } else if (resultValue instanceof JSONObject) {
                    resultValue = findMergeValue((JSONObject) resultValue);
                    if (resultValue != null) {
                        return resultValue;
                    }
                } else {
                    // Scalars sitting directly inside an array reach the recursive call and fall
                    // through to null, so only values held under object keys can match; null
                    // values are skipped.
                    if (resultValue == null) {
                        continue;
                    }
                    if (String.valueOf(resultValue).contains("prefetchxMerge")) {
                        return resultValue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 是否是debug模式
     */
    private static volatile Boolean debuggable;

    /**
     * Is debuggable boolean.
     *
     * @return the boolean
     */
    public static boolean isDebuggable() {
        // Computed once and then cached; any exception, such as one from a null
        // PrefetchX.sContext, caches false.
        if (debuggable == null) {
            try {
                Context context = PrefetchX.sContext;
                debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                debuggable = false;
            }
        }
        return debuggable;
    }

    /**
     * 是否是主线程
     *
     * @return the boolean
     */
    public static boolean isMainThread() {
        // Compares the current thread id with the main looper's thread id, so the result is true
        // only on the main thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }


    /**
     * Join to string string.
     *
     * @param objects the objects
     * @return the string
     */
    @Nullable
    public static String joinToString(Object... objects) {
        // Appends each object with no separator; a null element becomes the text null, and an
        // empty argument list yields an empty string.
        final StringBuilder result = new StringBuilder();
        for (Object object : objects) {
            result.append(object);
        }
        return result.toString();
    }
}
