/*
 * Groups static helpers that share no state except the cached Custom Tabs package.
 * getCustomTabsPackageName asks the PackageManager which handlers of an http VIEW intent also
 * expose the Custom Tabs service, then caches its pick. The stream and file helpers move bytes or
 * UTF-8 text and do not close streams passed in. The geometry helpers scale or remap face
 * coordinates read from a GeometryData buffer, and the log helpers forward to TLog under fixed
 * tags.
 */
package com.alvavia.android.compat.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class CommonUtils2 {
    /**
     * Result cache for getCustomTabsPackageName. Only a non-null value short-circuits later calls,
     * so a null result makes the next call query the PackageManager again.
     */
    private static String chosenPackage;

    /**
     * 查询支持 Custom Tabs 的包
     */
    public static String getCustomTabsPackageName(Context context) {
        if (null != chosenPackage) {
            return chosenPackage;
        }
        final PackageManager pm = context.getPackageManager();
        final Intent activityIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.example.com"));
        // The default handler's package, if there is one, is preferred later, but only when it
        // also supports the service.
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
        String defaultViewHandlerPackageName = null;
        if (null != defaultViewHandlerInfo) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
        }
        // MATCH_ALL lists every installed handler rather than only the default-eligible ones, so a
        // non-default browser can still qualify.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL);
        ArrayList<String> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = android.taobao.windvane.jsbridge.api.f_2.a("android.support.customtabs.action.CustomTabsService");
            // Pinning the service intent to each candidate package makes resolveService answer for
            // that package alone. Packages that resolve are kept in query order.
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        if (packagesSupportingCustomTabs.isEmpty()) {
            chosenPackage = null;
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
            // The scan covers every handler returned for the intent, not only the default one. A
            // handler whose filter has both a data authority and a data path, and which has
            // activityInfo, sets the flag; filters lacking either are skipped. A RuntimeException
            // from the query leaves the flag false.
            boolean isDefaultHandlerAnApp = false;
            try {
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER);
                if (list.size() != 0) {
                    for (ResolveInfo resolveInfo : list) {
                        IntentFilter intentFilter = resolveInfo.filter;
                        if (intentFilter == null || intentFilter.countDataAuthorities() == 0 || intentFilter.countDataPaths() == 0 || resolveInfo.activityInfo == null)
                            continue;
                        isDefaultHandlerAnApp = true;
                        break;
                    }
                }
            } catch (RuntimeException e) {
                isDefaultHandlerAnApp = false;
            }
            // The default handler wins only when the flag stayed false and the default is among
            // the supporters; otherwise the first supporter in query order is taken. Example: with
            // supporters [A, B] and default B, a false flag gives B and a true flag gives A.
            if (!isDefaultHandlerAnApp &&
                    packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                chosenPackage = defaultViewHandlerPackageName;
            } else {
                chosenPackage = packagesSupportingCustomTabs.get(0);
            }
        } else {
            // No default handler was resolved, so the first supporter in query order is used.
            chosenPackage = packagesSupportingCustomTabs.get(0);
        }
        return chosenPackage;
    }
    /**
     * Reads the contents of an InputStream and writes them to an OutputStream
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        // Copies in 4096-byte chunks until read returns -1, writing only the len bytes actually
        // read. Neither stream is flushed or closed here.
        final byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }
    public static void logDebug(final String msg1, final String msg2) {
        TLog.logd(msg1, msg2);
    }
    /**
     * The error and warning helpers use fixed tags ("Login" and "LoginAsyncTask"), so only the
     * message varies between calls.
     */
    public static void logError(final String msg) {
        TLog.loge("Login", msg);
    }
    public static void logConnectionInterrupted() {
        TLog.logi("LoginAsyncTask", "Service connection interrupted.");
    }
    public static void normalizeGeometry(PointF[] flipped,
                                         float[] geometryArray,
                                         RectF faceBounds,
                                         int width,
                                         int height) {
        // Point i reads the pair at indices 2*i and 2*i+1, so geometryArray needs at least 2 *
        // flipped.length floats. Dividing by the frame size maps pixels to the range 0..1: x=360
        // with width=720 gives 0.5. Float division by a zero size yields Infinity or NaN instead
        // of throwing.
        for (int i = 0; i < flipped.length; ++i) {
            flipped[i].x = geometryArray[2 * i + 0] / width;
            flipped[i].y = geometryArray[2 * i + 1] / height;
        }
        // faceBounds is scaled in place on the same axes as the points.
        faceBounds.left = faceBounds.left / width;
        faceBounds.top = faceBounds.top / height;
        faceBounds.right = faceBounds.right / width;
        faceBounds.bottom = faceBounds.bottom / height;
    }
    public static void readFaceBounds(
            GeometryData geometry,
            int idx,
            int height,
            int width,
            final boolean mirror,
            RectF out) {
        FaceDataLayout fl = (FaceDataLayout) geometry.layout;
        // Face idx's record starts at stride * idx, and its bounds sit at offset fl.bounds inside
        // that record as four consecutive 4-byte ints: left, top, right, bottom. Example: stride
        // 64, bounds 16 and idx 2 give bytes 144 to 159.
        int face_base = fl.stride * idx + fl.bounds;
        int left = geometry.data.getInt(face_base + 0);
        int top = geometry.data.getInt(face_base + 4);
        int right = geometry.data.getInt(face_base + 8);
        int bottom = geometry.data.getInt(face_base + 12);

        if (!mirror) {
            out.left = left;
            out.top = top;
            out.right = right;
            out.bottom = bottom;
        } else {
            // Mirroring swaps the axes as well as flipping them. The new left and right come from
            // width minus the stored bottom and top, and the new top and bottom come from height
            // minus the stored right and left. Example: width 720, height 1280 and bounds (100,
            // 200, 300, 400) give (320, 980, 520, 1180).
            out.left = width - bottom;
            out.top = height - right;
            out.right = width - top;
            out.bottom = height - left;
        }
    }
    public static byte[] readFileBytes(File file) throws IOException {
        try (final FileInputStream inputStream = new FileInputStream(file)) {
            final FileChannel channel = inputStream.getChannel();
            try {
                // The buffer is sized from the channel size at the time of the call, and its whole
                // backing array is returned after a single read call. The channel is closed in
                // finally, and the stream by try-with-resources.
                ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                channel.read(buffer);
                return buffer.array();
            } finally {
                channel.close();
            }
        }
    }
    public static String readStreamAsString(InputStream stream) throws IOException {
        // Decodes the bytes as UTF-8 in 4096-char chunks until read returns a negative value. The
        // caller's stream is left open.
        Reader stringReader = new InputStreamReader(stream, StandardCharsets.UTF_8);
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[4096];
        int bytesRead;
        while ((bytesRead = stringReader.read(buffer)) >= 0) {
            stringWriter.write(buffer, 0, bytesRead);
        }
        return stringWriter.toString();
    }
    public static void logWarning(final String msg) {
        TLog.logw("LoginAsyncTask", msg);
    }
}
