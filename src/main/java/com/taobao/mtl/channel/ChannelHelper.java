/*
 * Reads two channel identifiers and caches each in a static field once it is non-empty. getPid
 * reads the tail of the installed APK, finds the zip comment record, and keeps the comment from
 * the ykpid key onward, then takes its second underscore-separated part. getTtid reads a string
 * resource named ttid from the app's package. Errors are swallowed, so both methods return an
 * empty string when nothing is found, and an empty result is looked up again on the next call.
 */
package com.taobao.mtl.channel;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel信息获取类
 */
public final class ChannelHelper {

    private static String mPid = "";
    private static String mTtid = "";

    /**
     * 获取Channel号，进行缓存优化，多次调用只用初始化一次
     */
    public static String getPid(final Context context) {
        // The cache counts as filled only when non-empty, so a failed lookup is repeated on each
        // call.
        if (!TextUtils.isEmpty(mPid)) {
            return mPid;
        }

        // a.只获取ykpid
        String fullPid =
            getValueFromZipComment(
                context.getApplicationInfo().sourceDir, "ykpid");

        // b.按照“_”分割字符串，进行pid获取
        final String ykpid[] = fullPid.split("_");
        // Example: a comment tail "ykpid_123_x" splits into ykpid, 123 and x, and 123 is stored;
        // with no underscore the pid stays empty.
        if (ykpid.length >= 2) {
            mPid = ykpid[1];
        }

        return mPid;
    }

    @SuppressWarnings({"unused" })
    private static String getPidFromZipEntry(final String path) {
        // Returns the full name of the first archive entry whose name starts with META-INF/ykpid,
        // or an empty string if there is none or opening fails.
        String pid = "";

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);

            for (final Enumeration entries = zipFile.entries(); entries
                .hasMoreElements(); ) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();

                if (entry.getName().startsWith("META-INF/ykpid")) {
                    pid = entry.getName();
                    break;
                }
            }
        } catch (final Exception ex) {
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (final Exception ex) {
                }
            }
        }

        return pid;
    }

    public static String getTtid(final Context context) {
        if (!TextUtils.isEmpty(mTtid)) {
            return mTtid;
        }

        try {
            final int id =
                context.getResources().getIdentifier("ttid", "string",
                    context.getPackageName());
            // An id of 0 means no such string resource exists; any throwable leaves mTtid empty.
            if (id > 0) {
                mTtid = context.getResources().getString(id);
            }
        } catch (final Throwable ex) {
        }

        return mTtid;
    }

    /**
     * read zip comment
     */
    private static String getValueFromZipComment(final String path,
        final String ykpid) {
        String value = "";

        try {
            final File file = new File(path);
            final int len = (int) file.length();
            final FileInputStream fis = new FileInputStream(file);
            // Only the last 8192 bytes at most are read, because the comment record sits at the
            // end of the file; for a 5000-byte file mr is 5000 and nothing is skipped.
            final int mr = Math.min(len, 8192);
            final byte[] buff = new byte[mr];

            fis.skip(len - mr);
            final int read = fis.read(buff);
            if (read > 0) {
                value = getZipCommentFromBuffer(buff, read, ykpid);
            }

            fis.close();
        } catch (final Exception ex) {
        }

        return value;
    }

    private static String getZipCommentFromBuffer(final byte[] buff,
        final int read, final String ykpid) {
        final byte[] offset = {0x50, 0x4b, 0x05, 0x06};
        String value = "";
        final int max = Math.min(buff.length, read);

        // Starts 22 bytes before the end of the read data, the fixed record size, and walks
        // backward, so the match closest to the end of the file is used.
        for (int i = max - offset.length - 22; i >= 0; i--) {
            boolean found = true;

            for (int j = 0; j < offset.length; j++) {
                if (buff[i + j] != offset[j]) {
                    found = false;
                    break;
                }
            }

            // found
            if (found) {
                // The comment length is two little-endian bytes at positions 20 and 21 of the
                // record; bytes 0x10 and 0x01 give 16 + 256 = 272.
                final int len = (buff[i + 20] & 0xFF) + ((buff[i + 21] & 0xFF) * 256);
                // backlen caps the length at the bytes actually read after the record, so a
                // truncated read never indexes past the buffer.
                final int backlen = max - i - 22;
                value = new String(buff, i + 22, Math.min(len, backlen));

                // Keeps the text from the first occurrence of the key; a comment without the key
                // yields an empty string.
                if (value.contains(ykpid)) {
                    value = value.substring(value.indexOf(ykpid));
                } else {
                    value = "";
                }

                break;
            }
        }

        return value;
    }
}
