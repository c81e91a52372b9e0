package com.zalnotra.msg.ui.video.cache.file;

import java.io.File;

/**
 * 文件缓存类
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "WeakerAccess", "TryFinallyCanBeTryWithResources"})
public class FileCache {
    /**
     * 缓存文件对象
     */
    public File file;
}
