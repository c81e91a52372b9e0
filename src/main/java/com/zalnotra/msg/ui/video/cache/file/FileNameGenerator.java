package com.zalnotra.msg.ui.video.cache.file;

/**
 * 文件名生成器接口
 */
@SuppressWarnings("unused")
public interface FileNameGenerator {
}
