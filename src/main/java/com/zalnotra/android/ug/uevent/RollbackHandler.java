package com.zalnotra.android.ug.uevent;

/**
 * 回滚处理
 */
public interface RollbackHandler {
}
