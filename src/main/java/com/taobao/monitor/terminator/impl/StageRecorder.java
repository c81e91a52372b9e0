/*
 * Contract for collecting a page's stage elements and metadata, checking for errors, and
 * triggering analysis.
 */
package com.taobao.monitor.terminator.impl;

import java.util.HashMap;

public interface StageRecorder {
    void analyze();

    void addElement(StageElement element);

    void setDuration(long duration);

    void setPageType(String pageType);

    void setRedirectUrl(String redirectUrl);

    void setAppearance(HashMap map);

    boolean hasErrors();
}
