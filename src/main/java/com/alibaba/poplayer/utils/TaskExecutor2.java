/*
 * Static helpers for whole-file string reads and writes, JSON text for display, null-tolerant
 * string equality, quiet closing, embedded-activity checks, and running a Runnable. The file,
 * JSON, close and task helpers swallow or log their failures and fall back to a default such as ""
 * instead of throwing.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.norm.IFaceAdapter;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public final class TaskExecutor2 {
    /**
     * Returns "" for an empty path, a missing file or any read error. The buffer is sized by
     * available(), one read call fills it, and the bytes are decoded with the platform default
     * charset. The second close in finally acts on an already closed stream and has no effect.
     */
    public static String readFileToString(String filePath) {
        FileInputStream fileInputStream = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return "";
            }

            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }

            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            closeSilently(fileInputStream);

            return new String(buffer);
        } catch (Throwable throwable) {
            MtopProvider.logException(false, "Utils.convertStreamToString.error.", throwable);
        } finally {
            closeSilently(fileInputStream);
        }

        return "";
    }

    /**
     * An empty path or empty content does nothing, so this never creates an empty file. A
     * directory or file already at the path is deleted and missing parents are created first.
     * FileWriter uses the platform default charset. Errors are logged, not thrown.
     */
    public static void writeStringToFile(String filePath, String content) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(filePath);
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Throwable throwable) {
            MtopProvider.logException(false, "Utils.saveStringToFile.error.", throwable);
        } finally {
            closeSilently(bufferedWriter);
        }
    }

    /**
     * JSON text of a value for display; a string is returned as it is, and null or a failure gives "".
     */
    public static String stringify(Object value) {
        if (value == null) {
            return "";
        }
        // Any CharSequence, not only String, is returned as its text rather than JSON-quoted.
        if (value instanceof CharSequence) {
            return value.toString();
        }
        try {
            return com.alibaba.fastjson.JSON.toJSONString(value);
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Both null gives true; one null gives false, so (null, "") is false.
     */
    public static boolean isSameString(String a, String b) {
        return a == b || (a != null && a.equals(b));
    }

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * The LayerManager.supportChildActivity switch must be on and the activity hosted inside a
     * parent Activity. With the switch on, a null activity throws NullPointerException.
     */
    public static boolean isEmbeddedActivity(Activity activity) {
        return LayerManager.supportChildActivity && activity.isChild()
               && (activity.getParent() instanceof Activity);
    }

    /**
     * If the face adapter returns true, it has taken the runnable; otherwise the runnable goes to
     * AsyncTask's default executor. Any throwable, including a missing PopLayer reference, is
     * swallowed, and in that case the runnable does not run.
     */
    public static void executeTask(Runnable runnable) {
        try {
            IFaceAdapter adapter = PopLayer.getReference().getFaceAdapter();
            if (adapter != null && adapter.runNewRunnable(runnable)) {
                return;
            }
            AsyncTask.execute(runnable);
        } catch (Throwable throwable) {

        }
    }
}
