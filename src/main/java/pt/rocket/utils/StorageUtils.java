/*
 * Reads small text payloads for setup code by running getprop on a system property. The property's
 * value is either taken as a file path whose contents are read, or its printed output is used as
 * the text itself. The getDeviceTrackerDetails variants feed that text to a GsonParser, cast the
 * result to DeviceTrackerDetails, and return null after logging a JSON syntax error. There is also
 * a ContentResolver lookup of a URI's "_data" column and authority tests for the downloads,
 * external storage and media document providers.
 */
package pt.rocket.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.compat.utils.MrvLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalnotra.app_init.entity.DeviceTrackerDetails;
import com.zalnotra.core.network.api.parsers.GsonParser;
import com.zalnotra.core.utils.LazLog;
import com.zalnotra.core.utils.LogTagHelper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * Helpers for storage access and reading system properties
 */
public class StorageUtils {
    private static final String TAG = LogTagHelper.create(StorageUtils.class);

    /**
     * Ignores null, and reports and swallows an IOException so that cleanup in finally blocks
     * never throws.
     */
    private static void closeQuietly(Closeable closeable){
        if (closeable == null){
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            MrvLogger.reportException("launcher","StorageUtils.closeQuietly",e);
        }
    }

    /**
     * Returns the file's lines joined with no separator, so "a\nb" gives "ab". An empty file gives
     * "", and a missing file or a read error gives null. A null filename makes the File
     * constructor throw before the try, so the caller sees that exception.
     */
    @Nullable
    private static String getContentsFromFile(@NonNull String filename) {
        InputStreamReader ireader = null;
        BufferedReader reader = null;
        File file = new File(filename);
        StringBuilder text = new StringBuilder();
        try {
            if (file.exists()) {
                ireader = new InputStreamReader(new FileInputStream(file));
                reader = new BufferedReader(ireader);

                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }

                return text.toString();
            }
        } catch (Exception e) {
            LazLog.sendReport(e);
            MrvLogger.reportException("launcher","StorageUtils.getContentsFromFile",e);
        }finally {
            closeQuietly(ireader);
            closeQuietly(reader);
        }

        return null;
    }

    /**
     * Queries uri for only the "_data" column and returns its value from the first row, or null
     * when the cursor is null or empty. The cursor is always closed in finally, but exceptions
     * from the query or from getColumnIndexOrThrow are not caught and reach the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Get Device Detail by Parsing a Json otherwise it is null
     */
    @Nullable
    public static DeviceTrackerDetails getDeviceTrackerDetails(@NonNull String filename, Gson gson) {
        // The property value is read as a path, and that file's contents are the JSON. Only
        // JsonSyntaxException is handled; other exceptions from parsing or from the cast
        // propagate.
        try {
            String deviceDetails = readSystemProperty(filename);
            return (DeviceTrackerDetails) new GsonParser<>(gson).parse(deviceDetails);

        } catch (JsonSyntaxException e) {
            MrvLogger.reportException("launcher","StorageUtils.getDeviceTrackerDetails",e);
        }

        return null;
    }

    /**
     * Get Device Detail by Parsing a Json otherwise it is null, the given suffix is appended
     * to the file path read from the system property
     */
    @Nullable
    public static DeviceTrackerDetails getDeviceTrackerDetails(@NonNull String filename, String suffix, Gson gson) {
        // Same as the two-argument form, except that suffix is appended to the property value
        // before the file is read.
        try {
            String deviceDetails = readSystemProperty(filename, suffix);
            return (DeviceTrackerDetails) new GsonParser<>(gson).parse(deviceDetails);

        } catch (JsonSyntaxException e) {
            MrvLogger.reportException("launcher","StorageUtils.getDeviceTrackerDetails",e);
        }

        return null;
    }

    /**
     * Get Device Detail by Parsing a Json otherwise it is null
     */
    @Nullable
    public static DeviceTrackerDetails getDeviceTrackerDetailsFromProps(@NonNull String filename, Gson gson) {
        // Here the JSON is the getprop output itself, not a file named by it.
        try {
            String deviceDetails = readSystemPropertyContent(filename);
            return (DeviceTrackerDetails) new GsonParser<>(gson).parse(deviceDetails);

        } catch (JsonSyntaxException e) {
            MrvLogger.reportException("launcher","StorageUtils.getDeviceTrackerDetailsFromProps",e);
        }

        return null;
    }


    /**
     * Each of these three compares only the URI's authority with a fixed provider authority, so a
     * URI with no authority gives false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Runs "getprop <filename>" with stderr merged into stdout, takes the first output line as a
     * file path, and returns that file's contents through getContentsFromFile. If the process
     * prints nothing, readLine returns null and getContentsFromFile throws from the File
     * constructor. The catch below then reports it and returns null.
     */
    @Nullable
    private static String readSystemProperty(@NonNull String filename) {
        InputStreamReader ireader = null;
        BufferedReader reader = null;
        try {
            ProcessBuilder cmdBuilder = new ProcessBuilder("/system/bin/getprop", filename).redirectErrorStream(true);
            Process process = cmdBuilder.start();
            if (process == null) {
                return null;
            }
            ireader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(ireader);
            String line = reader.readLine();

            return getContentsFromFile(line);
        } catch (Exception e) {
            LazLog.sendReport(e);
            MrvLogger.reportException("launcher","StorageUtils.readSystemProperty",e);
        }finally{
            closeQuietly(ireader);
            closeQuietly(reader);
        }

        return null;
    }

    /**
     * Reads the file path stored in a system property, appends the suffix and returns that file's contents
     */
    @Nullable
    private static String readSystemProperty(@NonNull String filename, String suffix) {
        InputStreamReader ireader = null;
        BufferedReader reader = null;
        try {
            ProcessBuilder cmdBuilder = new ProcessBuilder("/system/bin/getprop", filename).redirectErrorStream(true);
            Process process = cmdBuilder.start();
            if (process == null) {
                return null;
            }
            ireader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(ireader);
            String line = reader.readLine();
            // For example, a property value of "/data/dev" with suffix ".json" reads
            // "/data/dev.json"; an empty or null suffix leaves the path unchanged.
            String fileContent = !TextUtils.isEmpty(suffix) ? line + suffix : line;
            return getContentsFromFile(fileContent);
        } catch (Exception e) {
            LazLog.sendReport(e);
            MrvLogger.reportException("launcher","StorageUtils.readSystemProperty",e);
        }finally{
            closeQuietly(ireader);
            closeQuietly(reader);
        }

        return null;
    }

    /**
     * Returns the output of "getprop <filename>", including stderr, as one string. Lines are
     * joined without separators, and reading stops at the end of output or at the first empty
     * line. Output that starts with an empty line gives "" rather than null; null comes only from
     * an exception, which is reported.
     */
    @Nullable
    private static String readSystemPropertyContent(@NonNull String filename) {
        InputStreamReader ireader = null;
        BufferedReader reader = null;
        try {
            ProcessBuilder cmdBuilder = new ProcessBuilder("/system/bin/getprop", filename).redirectErrorStream(true);
            Process process = cmdBuilder.start();
            if (process == null) {
                return null;
            }
            ireader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(ireader);
            // 64 is only the builder's starting capacity; it grows as lines are added.
            StringBuilder text = new StringBuilder(64);
            String line;
            while (!TextUtils.isEmpty(line = reader.readLine())) {
                text.append(line);
            }

            return text.toString();
        } catch (Exception e) {
            LazLog.sendReport(e);
            MrvLogger.reportException("launcher","StorageUtils.readSystemPropertyContent",e);
        }finally{
            closeQuietly(ireader);
            closeQuietly(reader);
        }

        return null;
    }
}
