package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.io.File;

/** The local store of downloaded catalog content, keyed by content type, id and url. */
public interface DownloadableContentCache {

    /** Downloads a zip archive and unpacks it; yields the unpacked directory. */
    Single<File> addArchiveToCache(int type, String tid, String url, @Nullable PublishSubject<Integer> progress);

    /** Downloads a single file; yields the cached file. */
    Single<File> addFileToCache(int type, String tid, String url, @Nullable PublishSubject<Integer> progress);

    /** The cached file or directory of that content, or null when it is not cached. */
    @Nullable
    File getCachedPath(int type, String tid, String url);
}
