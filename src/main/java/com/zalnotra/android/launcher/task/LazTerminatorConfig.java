/*
 * Implements the terminator config callback: execute calls six page, URL and text setup steps in a
 * fixed order, from black pages through normal text.
 */
package com.zalnotra.android.launcher.task;

import com.taobao.monitor.terminator.b_2;

public class LazTerminatorConfig implements b_2 {

    @Override
    public void execute() {
        initBlackPages();
        initSimplePages();
        initSimpleUrls();
        initFeatureText();
        initServerErrorText();
        initNormalText();
    }

    private void initBlackPages() {

    }

    private void initSimplePages() {

    }

    private void initSimpleUrls() {

    }

    private void initFeatureText() {

    }

    private void initServerErrorText() {

    }

    private void initNormalText() {

    }
}
