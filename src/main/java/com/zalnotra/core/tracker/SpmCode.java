/*
 * Holds a dotted tracking code made of a scene, a page and an optional block and item, and
 * rebuilds the dotted string from them.
 */
package com.zalnotra.core.tracker;

import com.zalnotra.core.utils.StringUtils;

public final class SpmCode {

    private String spmPage;

    private String spmScene;

    private String spmBlock;

    private String spmItem;

    public SpmCode(String s) {
        String[] parts = s.split("\\.");
        // Only exactly four segments parse. For example, "a.b.c." splits into three parts because
        // split drops trailing empties, so scene and page are left empty.
        if (parts.length == 4) {
            spmScene = parts[0];
            spmPage = parts[1];
            this.spmBlock = parts[2];
            this.spmItem = parts[3];
        } else {
            spmScene = "";
            spmPage = "";
        }
    }

    public SpmCode(String spmScene, String spmPage) {
        this.spmScene = spmScene;
        this.spmPage = spmPage;
    }

    @Override
    public final String toString() {
        String spm = spmScene + '.' + spmPage;
        // Block and item are appended only when non-empty.
        if (!StringUtils.isEmpty(spmBlock)) spm = spm + '.' + spmBlock;
        if (!StringUtils.isEmpty(spmItem)) spm = spm + '.' + spmItem;
        return spm;
    }
}
