/*
 * Holds the cache root directory, the file naming strategy and the disk usage policy as plain
 * public fields with no defaults, so each stays null until it is assigned.
 */
package com.zalnotra.msg.ui.video.cache;

import com.zalnotra.msg.ui.video.cache.file.DiskUsage;
import com.zalnotra.msg.ui.video.cache.file.FileNameGenerator;

import java.io.File;

/**
 * 缓存组件的配置类
 */
@SuppressWarnings({"NullableProblems", "UnusedDeclaration"})
class Config {

    public File cacheRoot;  // 缓存根目录
    public FileNameGenerator fileNameGenerator;  // 文件名生成器
    public DiskUsage diskUsage;  // 磁盘使用策略
}
