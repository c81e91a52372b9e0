/*
 * Keeps a single lazily created instance. getInstance builds it on the first call and returns that
 * same object on every later call, while the private constructor blocks other instances.
 */
package com.taobao.android.behavix.datacollector.collector.database.sqlite;

/**
 * 数据库管理类( 单例 )
 */
public class DbManager {
    /** 单例 */
    private static DbManager instance = null;

    /** 私有构造 */
    private DbManager() {
    }

    /** 获取实例 */
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public void setBasePath(String baseName) {
    }
}
