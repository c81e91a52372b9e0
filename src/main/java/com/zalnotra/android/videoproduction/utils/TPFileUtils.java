/*
 * Resolves the app's working folders, extracts zip archives, copies and deletes files, builds
 * time-stamped output names and publishes finished videos to the shared media store. The folder
 * helpers build on each other: getCacheDir picks the external cache or falls back to the internal
 * one, getModuleCacheDir adds the module folder, and getDefaultFileDir and getModuleProjectDir
 * reuse that result. Each of the three unzip methods checks every entry against the target folder
 * with ensureInsideDir, and stops with an IOException on the first entry that resolves outside it.
 * Output names carry a "-v" version tag that isSupportedFile later parses back. Apart from the two
 * non-final module names, the class holds no state.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.taobao.windvane.cache.StringBuilderUtil;
import android.text.TextUtils;

import androidx.annotation.NonNull;


import com.taobao.taopai.tracking.TrackerHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class TPFileUtils {

    private static final String TAG = "File";

    /**
     * Version number written after "-v" in generated names; isSupportedFile accepts any parsed
     * version of 1 or more.
     */
    public static final int SUPPORT_VERSION = 1;
    public static final String EXT_MP4 = ".mp4";
    /**
     * Used with EXT_MP4, both temp prefixes match the "temp_" plus ".mp4" filter in
     * clearTempFiles.
     */
    public static final String PREFIX_TEMP_CLIP = "temp_clip_";
    public static final String PREFIX_TEMP_MERGE = "temp_merge_";

    public static final String MODULE_DIR_NAME = "taopai";
    /**
     * These are not final, so any code can reassign them; getTaskManagerWorkDir reads
     * MODULE_TASK_MANAGER anew on each call.
     */
    public static String MODULE_DRAFT = "draft";
    public static String MODULE_TASK_MANAGER = "tptaskpkg";

    /**
     * Subfolder of the public DCIM folder where guardedCopyVideoToMediaStore places exported
     * videos.
     */
    public static final String DCIM_GROUP_NAME = "taopai";

    /**
     * Creates the module cache folder if needed and returns its absolute path; the mkdirs result
     * is ignored, so the path is returned even when creation failed.
     */
    public static String getDefaultFileDir(Context context) {
        File cacheDir = getModuleCacheDir(context);
        cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取任务管理器离线包工作目录.
     *
     * @return {@link #MODULE_TASK_MANAGER} 目录.
     */
    public static File getTaskManagerWorkDir(Context context) {
        // The base is the first writable location chosen by getParentPath, not the cache folder
        // used by the other module helpers.
        File parentPath = getParentPath(context);
        return new File(parentPath, MODULE_TASK_MANAGER);
    }


    /**
     * 获取模块缓存目录
     */
    public static File getModuleCacheDir(Context context) {
        File parentDir = getCacheDir(context);
        return new File(parentDir, MODULE_DIR_NAME);
    }

    /**
     * 获取存放草稿的目录
     */
    public static File getModuleProjectDir(Context context) {
        return getModuleCacheDir(context);
    }

    /**
     * 获取模块数据文件父目录
     *
     * @param module  指定文件夹名称
     */
    public static File getModuleDataDir(Context context, String module) {
        // Roots under the external files folder rather than the cache, giving for example
        // <external files>/<module folder>/draft; when getExternalFilesDir returns null, File
        // treats the joined child as a relative path.
        File parentDir = context.getExternalFilesDir(null);
        return new File(parentDir, StringBuilderUtil
            .concat(new StringBuilder(MODULE_DIR_NAME), File.separator, module));
    }

    /**
     * For example outputDir "/a" and prefix "clip" give
     * "/a/clip_<yyyyMMdd_HHmmss>_<millis>-v1.mp4".
     */
    public static String getOutputFile(String outputDir, String prefix) {
        return new StringBuilder(outputDir)
            .append(File.separator)
            .append(getOutputFileName(prefix, EXT_MP4))
            .toString();
    }

    /**
     * The suffix for a file of that kind, e.g. ".mp4" (callers pass the extension itself).
     */
    public static String getPathSuffix(String url) {
        return url;
    }

    /***
     * delete the file,if file no exit ,return true
     * 
     * @param filePath
     * @return null returns false
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // A path naming a directory is left alone and still reports true, as does a missing path.
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return true;
    }

    /**
     * unzip target file to destFile
     * 
     * @param zipFilePath
     * @param destFile; if isTargetParent is 'true', it's the parent directory
     * @param isTargetParent
     */
    public static void unZipFolder(String zipFilePath, String destFile, boolean isTargetParent) throws IOException {
        // Empty arguments end the call silently, with no exception and no folder created.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destFile)) {
            return;
        }
        File file = new File(zipFilePath);
        // With isTargetParent, output goes into a subfolder named after the archive minus its last
        // extension, e.g. "/x" plus "pack.zip" gives "/x/pack". A name without a dot is used
        // whole.
        if (isTargetParent) {
            String newDestFile = file.getName();
            if (!TextUtils.isEmpty(newDestFile) && newDestFile.lastIndexOf(".") >= 0) {
                newDestFile = newDestFile.substring(0, newDestFile.lastIndexOf("."));
            }
            destFile = StringBuilderUtil.concat(new StringBuilder(destFile), File.separator, newDestFile);
        }
        // With isTargetParent false, destFile itself is the output folder and is created here if
        // absent.
        if (!new File(destFile).exists() || !(new File(destFile)).isDirectory()) {
            new File(destFile).mkdirs(); // build the target directory
        }
        // One 1 KB buffer is reused for every entry.
        byte[] buf = new byte[1024];
        ZipFile zipFile = new ZipFile(file);
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = enumeration.nextElement();
            // The check runs before any parent folder for the entry is made, so an escaping name
            // creates nothing on disk.
            ensureInsideDir(new File(destFile),
                new File(new StringBuilder(destFile).append(File.separator).append(entry.getName()).toString()));
            String unZipFileName = new StringBuilder(destFile).append(File.separator).append(entry.getName()).toString();
            // Cutting at the last separator yields the entry's parent: destFile "/x/pack" with
            // entry "a/b.txt" gives "/x/pack/a". A directory entry "a/" ends in a separator, so
            // its own folder "/x/pack/a" is created here.
            int endIndexUnZipFileName = unZipFileName.lastIndexOf(File.separator);
            unZipFileName = unZipFileName.substring(0, endIndexUnZipFileName != -1 ? endIndexUnZipFileName : 0); // parent
                                                                                                                 // directory
            File directory = new File(unZipFileName);
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs(); // if parent directory not exist,create it
            }
            // create files
            File targetFile = new File(new StringBuilder(destFile).append(File.separator)
                .append(entry.getName())
                .toString());
            // Directory entries now exist as folders from the step above, so they are skipped
            // instead of being opened as output files.
            if (targetFile.isDirectory()) {
                continue;
            }
            // A file already at the target is deleted before being rewritten; the SecurityManager
            // check runs first and the delete result is not checked.
            if (targetFile.exists()) {
                // 获取文件删除的安全权限
                SecurityManager sm = new SecurityManager();
                sm.checkDelete(new StringBuilder(destFile).append(File.separator)
                    .append(entry.getName())
                    .toString());
                targetFile.delete();
            }
            // Both streams are closed per entry, and the ZipFile once all entries are written.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
            int length;
            while ((length = bufferedInputStream.read(buf, 0, 1024)) != -1) {
                bufferedOutputStream.write(buf, 0, length);
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            bufferedInputStream.close();
        }
        zipFile.close();
    }

    /**
     * Extracts every entry under folderPath, re-decoding file names through getRealFileName, and
     * returns 0 whenever it finishes; failures surface as IOException.
     */
    public static int upZipFile(File zipFile, String folderPath) throws IOException {
        ZipFile file = new ZipFile(zipFile);
        Enumeration<?> emu = file.entries();
        byte[] buffer = new byte[1024];
        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)emu.nextElement();
            ensureInsideDir(new File(folderPath), new File(folderPath, entry.getName()));
            // Directory entry names are appended to folderPath with no separator added, and mkdir
            // creates only the last level, so the parent must already exist.
            if (entry.isDirectory()) {
                // The ISO-8859-1 to GB2312 round trip reinterprets the name's bytes as GB2312 text
                // before the folder is made.
                new File(new String(
                    new StringBuilder(folderPath).append(entry.getName()).toString().getBytes("8859_1"), "GB2312"))
                        .mkdir();
                continue;
            }
            // getRealFileName also creates the entry's parent folders, so the FileOutputStream
            // below has somewhere to write.
            File fFile1 = getRealFileName(folderPath, entry.getName());
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(fFile1));

            InputStream inputStream = new BufferedInputStream(file.getInputStream(entry));

            int length = 0;
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
        }
        file.close();
        return 0;
    }

    /**
     * 验证输入的文件路径是否为可写.
     *
     * @param file 验证的目标路径.
     * @return {@code true} 可写; {@code false} 不可写.
     */
    static boolean checkWriteable(File file) {

        // A null file counts as not writable.
        if (null != file && file.canWrite()) {
            return true;
        }

        return false;
    }

    /**
     * 目标路径优先级：
     * <ul>
     *     <li>1. 上下文内部存储目录({@link Context#getFilesDir()})</li>
     *     <li>2. 应用外部存储文件目录({@link Context#getExternalFilesDir(String)}</li>
     *     <li>3. 应用外部存储缓存目录({@link Context#getExternalCacheDir()}</li>
     *     <li>4. 应用内部缓存目录({@link Context#getCacheDir()}</li>
     * </ul>
     *
     * @return 前三项均不可写时返回 {@link Context#getCacheDir()}.
     */
    static File getParentPath(Context context) {
        File file = context.getFilesDir();
        if (checkWriteable(file)) {
            return file;
        }

        // The two external locations are tried only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = context.getExternalFilesDir(null);
            if (checkWriteable(file)) {
                return file;
            }

            file = context.getExternalCacheDir();
            if (checkWriteable(file)) {
                return file;
            }
        }

        // The last fallback is returned without a writability check.
        return context.getCacheDir();
    }

    /**
     * Splits absFileName on "/" and re-decodes every segment as GB2312, creating all parent
     * folders. A name with no "/" becomes a direct child of baseDir.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Splitting only on "/" means base "/x" with "a/b/c.txt" creates "/x/a/b" and returns
        // "/x/a/b/c.txt". Trailing empty parts are dropped by split, so "a/b/" creates "/x/a" and
        // returns "/x/a/b".
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String dirsorg = dirs[i];
                try {
                    // If the charset is unavailable, the segment is kept as it was.
                    dirsorg = new String(dirsorg.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                }
                ret = new File(ret, dirsorg);
            }
            ret.toString();
            if (!ret.exists()) {
                ret.mkdirs();
            }

            String dirsorg = dirs[dirs.length - 1];

            try {
                dirsorg = new String(dirsorg.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
            }

            ret = new File(ret, dirsorg);
            ret.toString();
        } else {
            try {
                ret = new File(ret, new String(absFileName.getBytes("8859_1"), "GB2312"));
            } catch (UnsupportedEncodingException e) {
                ret = new File(ret, absFileName);
            }
        }
        return ret;
    }

    /**
     * 将数据保存成 DCIM 目录下的本地文件.
     */
    public static boolean writeFile(String content, byte[] data, int width, int height) {
        // The name takes the form "Save-<seconds>-<bracket><width> X
        // <height><bracket>-<content>.yuv" in the public DCIM folder, with the timestamp in whole
        // seconds.
        String timeStr = System.currentTimeMillis() / 1000 + "";
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/");
        builder.append("Save-");
        builder.append(timeStr);
        builder.append("-");
        builder.append("" + (char)0x3010);
        builder.append(width);
        builder.append(" X ");
        builder.append(height);
        builder.append("" + (char)0x3011);
        builder.append("-");
        builder.append(content);
        builder.append(".yuv");
        String path = builder.toString();
        FileOutputStream fout = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Two calls in the same second with the same size and content map to one name, so the
            // second call returns false rather than overwriting the file.
            if (file.exists()) {
                return false;
            }
            file.createNewFile();
            fout = new FileOutputStream(path);
            fout.write(data);
            // sync forces the bytes to storage before the stream is closed in finally.
            fout.getFD().sync();
        } catch (Exception e) {
            // Any failure, including a missing DCIM folder or a denied write, is reported only as
            // false.
            return false;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {

                }
            }
        }
        return true;
    }

    /**
     * File.createTempFile picks a unique name from prefix and suffix, and throws IOException if
     * the folder cannot be used.
     */
    public static File createTempFile(Context context, String prefix, String suffix) throws IOException {
        File dir = getTempDir(context);
        return File.createTempFile(prefix, suffix, dir);
    }

    public static File getTempDir(Context context) {
        // When getExternalCacheDir returns null, this becomes a relative path.
        File dir = new File(context.getExternalCacheDir(), "taopai/tmp");
        dir.mkdirs();

        return dir;
    }

    /**
     * Returns null without extracting unless outputDir already exists as a directory, even when
     * clean would recreate it.
     */
    public static File unzip(File zipFile, File outputDir, boolean clean) throws IOException {
        if (!(outputDir.exists() && outputDir.isDirectory())) {
            return null;
        }
        return unzipUnchecked(zipFile, outputDir, clean);
    }

    public static File unzipUnchecked(File zipFile, File outputDir, boolean clean)
        throws IOException {
        if (clean) {
            // deleteRecursive removes outputDir itself, so the next step recreates it; mkdir makes
            // only one level, so the parent must exist.
            deleteRecursive(outputDir);
        }
        if (!outputDir.exists() && !outputDir.isDirectory()) {
            outputDir.mkdir();
        }

        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8 * 1024];
            // ZipInputStream yields entries in stream order, and each read below stops at the end
            // of the current entry.
            for (ZipEntry zf; null != (zf = in.getNextEntry()); ) {
                File entryFile = new File(outputDir, zf.getName());
                ensureInsideDir(outputDir, entryFile);
                // Directory entries make their own folder and file entries make their parent,
                // which covers archives that list files without separate directory entries; a
                // folder that cannot be made aborts with FileNotFoundException.
                File fileDir = zf.isDirectory() ? entryFile : entryFile.getParentFile();
                if (!(fileDir.isDirectory() || fileDir.mkdirs())) {
                    throw new FileNotFoundException("Failed to ensure directory: "
                        + fileDir.getAbsolutePath());
                }

                if (zf.isDirectory()) {
                    continue;
                }

                FileOutputStream fos = new FileOutputStream(entryFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    for (int len; -1 != (len = in.read(buffer)); ) {
                        bos.write(buffer, 0, len);
                    }
                } finally {
                    bos.close();
                }
            }
        } catch (Throwable e) {
            // any failure stops the extraction and is passed on to the caller
            in.close();
            throw e;
        }
        in.close();
        return outputDir;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Base "/x" with an entry
     * resolving to "/y" throws. The separator added to the prefix keeps "/xy" from matching "/x",
     * and a path equal to the base itself is allowed.
     */
    private static void ensureInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + path);
        }
    }

    /**
     * External cache is preferred; the internal cache is used when external storage is unavailable
     * and getExternalCacheDir returns null.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (null != dir) {
            return dir;
        } else {
            return context.getCacheDir();
        }
    }

    /**
     * Depth-first, so children go before their folder, because a non-empty folder cannot be
     * deleted. A null listFiles result skips the children, and every delete result is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (null != files) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Does nothing when oldPath is missing; all errors are swallowed, and both streams are closed
     * here.
     */
    public static void copyFile(String oldPath, File newFile) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldfile);
                FileOutputStream fs = null;
                try {
                    // The target is created or truncated; a missing parent folder makes this
                    // throw, and the exception is swallowed by the outer catch.
                    fs = new FileOutputStream(newFile);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    if (fs != null) {
                        fs.close();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Recursively mirrors an asset path into newPath. For example "fonts" containing "a.ttf"
     * creates newPath, then recurses with "fonts/a.ttf". AssetManager.list returns an empty array
     * for a file, which selects the copy branch. An empty asset folder also lists as empty, so
     * open throws there and the error is swallowed.
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(newPath);
                file.mkdirs();// 如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * For example prefix "clip" and suffix ".mp4" give "clip_<yyyyMMdd_HHmmss>_<millis>-v1.mp4".
     * isSupportedFile accepts that name because the text between the last "-v" and ".mp4" is "1".
     * The date uses the default locale.
     */
    public static String getOutputFileName(String prefix, String suffix) {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = dateFormat.format(date);
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(prefix)
            .append("_")
            .append(timestamp)
            .append("_")
            .append(currentTimeMillis)
            .append("-v")
            .append(SUPPORT_VERSION)
            .append(suffix);
        return fileNameBuilder.toString();
    }

    /**
     * The display name becomes "tp_merge_<millis>-v1.mp4", which also passes isSupportedFile.
     */
    public static void createVideoInMediaStore(@NonNull Context context, @NonNull File file) {
        String displayName = new StringBuilder("tp_merge_")
            .append(System.currentTimeMillis())
            .append("-v")
            .append(SUPPORT_VERSION)
            .append(TPFileUtils.EXT_MP4)
            .toString();
        createVideoInMediaStore(context, file, displayName);
    }

    /**
     * Any Throwable from the copy is reported through TrackerHelper and not rethrown, so callers
     * get no sign of failure.
     */
    public static void createVideoInMediaStore(@NonNull Context context, @NonNull File file, @NonNull String displayName) {
        try {
            guardedCopyVideoToMediaStore(context, file, displayName);
        } catch (Throwable ex) {
            TrackerHelper.report(ex);
        }
    }

    /**
     * Creates the DCIM group folder, then inserts a media store row that points at the destination
     * path. If the insert gives a Uri, the video is copied into that row through its file
     * descriptor; otherwise it is copied straight to the destination file. A scan broadcast
     * follows in both cases. The row must exist before its descriptor can be opened.
     */
    public static void guardedCopyVideoToMediaStore(@NonNull Context context, @NonNull File file, @NonNull String
            displayName) throws IOException {
        File directory;
        Uri uri;
        directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        directory = new File(directory, DCIM_GROUP_NAME);
        directory.mkdirs();
        long duration = MediaMetadataSupport.getDurationMillis(file.getAbsolutePath());
        final File destFile = new File(directory, displayName);
        uri = insertVideoIntoMediaStore(context, destFile, duration);
        if (uri != null) {
            ParcelFileDescriptor fileDes = context.getContentResolver().openFileDescriptor(uri, "rw");
            try {
                FileUtils.copy(file, fileDes);
            } finally {
                // The descriptor is closed even when the copy throws.
                fileDes.close();
            }
        } else {
            FileUtils.copy(file, destFile);
        }

        // The scan request uses the destination's file Uri, so the system can index the copied
        // file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(destFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * ContentResolver.insert can return null despite the annotation; guardedCopyVideoToMediaStore
     * checks for that.
     */
    private static @NonNull
    Uri insertVideoIntoMediaStore(@NonNull Context context, @NonNull File file, long duration) {

        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, now);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, now);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, now);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Parses the number between the last "-v" and the first ".mp4". "/a/clip-v1.mp4" yields 1 and
     * returns true. "/a/clip.mp4" has no "-v" and returns false. "/a/x-vq.mp4" fails to parse,
     * leaving -1. When ".mp4" comes before the last "-v", substring throws, that is caught, and
     * the result is false.
     */
    public static boolean isSupportedFile(@NonNull String filePath) {
        final String suffix = "-v";
        int suffixIndex = filePath.lastIndexOf(suffix);
        int mp4Index = filePath.indexOf(EXT_MP4);
        if (suffixIndex >= 0 && mp4Index >= 0) {
            int version = -1;
            try {
                version = Integer.parseInt(filePath.substring(suffixIndex + suffix.length(), mp4Index));
            } catch (Exception ignore) {
            }
            return version >= 1;
        }
        return false;
    }

    public static boolean isDirExist(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null path is ignored.
     */
    public static void clearTempFiles(String prefix) {
        if (prefix == null) {
            return;
        }

        clearTempFiles(new File(prefix));
    }

    /**
     * Despite the parameter name, prefix is a folder. Only its direct files whose names start with
     * "temp_" and end with ".mp4" are deleted; subfolders are not searched.
     */
    public static void clearTempFiles(File prefix) {
        if (!prefix.exists() || !prefix.isDirectory()) {
            return;
        }

        File parent = prefix;
        File[] files = parent.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            String name = file.getName();
            if (name.endsWith(EXT_MP4) && name.startsWith("temp_")) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Writes the bytes to a fixed absolute cache folder under "paster<millis>". The File is
     * returned even when the write failed, so callers cannot tell whether it holds data.
     */
    public static File saveFileFromBytes(byte[] bytes, String fullFileName) {
        File file = null;
        OutputStream outputStream = null;
        try {
            file = new File("/storage/emulated/0/Android/data/com.taobao.taopai.demo/cache/",
                "paster" + System.currentTimeMillis());
            FileOutputStream fout = new FileOutputStream(file);
            fullFileName = file.getAbsolutePath();
            outputStream = new BufferedOutputStream(fout);
            outputStream.write(bytes);
        } catch (Exception e) {

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return file;
    }
}
