/*
 * Each entry's location comes from DefaultCacheStorage.getPath, and whether something exists at
 * that path is the only cache record. Missing content is fetched with DownloaderJob, which reports
 * progress to the optional subject. An archive is downloaded to target.zip, unpacked into
 * target.tmp and then renamed to the target, so the directory only appears after the whole archive
 * is unpacked. Without storage, both add methods fail with an IOException and getCachedPath
 * returns null.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.tixel.reactive.android.DownloaderJob;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The content cache on local storage: downloads with the downloader, unpacks archives next to
 * where they were downloaded, and finds cached content by its path.
 */
public class DefaultDownloadableContentCache implements DownloadableContentCache {

    private final DefaultCacheStorage storage;

    public DefaultDownloadableContentCache(DefaultCacheStorage storage) {
        this.storage = storage;
    }

    @Override
    public Single<File> addArchiveToCache(int type, String tid, String url, @Nullable PublishSubject<Integer> progress) {
        final File target = storage.getPath(type, tid, url);
        if (target == null) {
            return Single.error(new IOException("no cache storage"));
        }
        // A directory already at the target is taken as an earlier complete unpack and is returned
        // without downloading.
        if (target.isDirectory()) {
            return Single.just(target);
        }
        final File archive = new File(target.getPath() + ".zip");
        return DownloaderJob.create(url, archive, progress).map(new Function<File, File>() {
            @Override
            public File apply(File file) throws IOException {
                File tmp = new File(target.getPath() + ".tmp");
                // Clears what an unpack that stopped halfway left behind, so old files do not mix
                // with this one.
                deleteRecursive(tmp);
                unzip(file, tmp);
                // The archive is removed once it is unpacked, before the move.
                file.delete();
                // If the move fails, the Single ends with an IOException, and the unpacked .tmp
                // stays until the next attempt clears it.
                if (!tmp.renameTo(target)) {
                    throw new IOException("cannot move to " + target);
                }
                return target;
            }
        });
    }

    @Override
    public Single<File> addFileToCache(int type, String tid, String url, @Nullable PublishSubject<Integer> progress) {
        final File target = storage.getPath(type, tid, url);
        if (target == null) {
            return Single.error(new IOException("no cache storage"));
        }
        // Unlike archives, a plain entry counts as cached when a regular file sits at the path.
        if (target.isFile()) {
            return Single.just(target);
        }
        return DownloaderJob.create(url, target, progress);
    }

    @Nullable
    @Override
    public File getCachedPath(int type, String tid, String url) {
        File path = storage.getPath(type, tid, url);
        // Returns the path whether it holds a file or an unpacked directory, and null when there
        // is no storage or nothing exists there.
        return path != null && path.exists() ? path : null;
    }

    private static void unzip(File zip, File dir) throws IOException {
        // Fails only if the directory can be neither created nor found.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        // The trailing separator makes the prefix check exact. With the base /c/x.tmp/, an entry
        // that resolves to /c/x.tmp2/a is rejected, and so is ../a, which resolves outside the
        // directory.
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the folders of entries whose directories are not listed earlier in the
                // archive.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends only this
                    // entry's copy; the next getNextEntry moves to the following entry.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void deleteRecursive(File f) {
        // listFiles returns null for a plain file or a missing path, so the same call deletes a
        // file, a whole tree or nothing, without error.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursive(c);
            }
        }
        f.delete();
    }
}
