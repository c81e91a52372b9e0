/*
 * Lazily creates one shared CodeTrackHolder with double-checked locking. The volatile field makes
 * an instance built inside the lock visible to threads that read it outside the lock.
 */
package com.zalnotra.android.launcher.codetrack;

public final class CodeTrackHolder {

    //---------------- singleton ----------------
    private static volatile CodeTrackHolder instance;

    private CodeTrackHolder() {
    }

    /**
     * @return 单例类的实例
     */
    public static CodeTrackHolder getInstance() {
        if (CodeTrackHolder.instance == null) {
            synchronized (CodeTrackHolder.class) {
                if (CodeTrackHolder.instance == null) {
                    CodeTrackHolder.instance = new CodeTrackHolder();
                }
            }
        }
        return CodeTrackHolder.instance;
    }
}
