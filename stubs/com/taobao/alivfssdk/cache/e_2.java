// Stand-in for alivfs's module cache (com.taobao.alivfssdk.cache.e_2): the caches of one module,
// a file cache (k(), p(false)) and a second one (p(true)), each an a_2.
package com.taobao.alivfssdk.cache;

import java.io.File;

public class e_2 {
    private final String moduleName;
    private final a_2 fileCache;
    private final a_2 sqlCache;

    e_2(String moduleName, File baseDir) {
        this.moduleName = moduleName;
        this.fileCache = new a_2(baseDir != null ? new File(baseDir, "files") : null);
        this.sqlCache = new a_2(baseDir != null ? new File(baseDir, "sql") : null);
    }

    public String getModuleName() {
        return moduleName;
    }

    /** The file cache. */
    public i_2 k() {
        return fileCache;
    }

    /** The second cache when sql is true, else the file cache. */
    public i_2 p(boolean sql) {
        return sql ? sqlCache : fileCache;
    }

    /** The class loader that stored objects are read back with. */
    public e_2 z(ClassLoader classLoader) {
        fileCache.setClassLoader(classLoader);
        sqlCache.setClassLoader(classLoader);
        return this;
    }
}
