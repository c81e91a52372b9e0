package com.zalnotra.msg.ui.video.cache.file;

/**
 * 磁盘使用接口
 */
@SuppressWarnings("unused")
public interface DiskUsage {
    
}
