package com.zalnotra.msg.ui.video.cache;

/**
 * 缓存基础类
 */
class CacheBase {
}
