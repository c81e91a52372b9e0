/*
 * Receives the absolute path of a saved screenshot file.
 */
package com.zalnotra.android.screenshot;

public interface PathCallback {

    /**
     * @param pathToShare 文件绝对路径
     */
    void onPathReady(String pathToShare);
}
