package com.zalnotra.msg.ui.util;

import java.util.Map;

/**
 * A page of the message module that tracks its own clicks: its UT page name, its spm a.b value,
 * the parameters added to every event, and how a click is committed.
 */
public interface UTtracer {

    String getUTPageName();

    String getSpmABValue();

    Map<String, String> getOutParam();

    /**
     * pageName is passed on each call, so a click may be committed under a page other than
     * getUTPageName.
     */
    void commitClickEvent(String pageName, String eventName, Map<String, String> params);
}
