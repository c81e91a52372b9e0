package com.zalnotra.android.tools.plugin;

import com.zalnotra.android.tools.report.IssueInfo;

/**
 * Receives the issues the QA trace tools find; the first argument names the plugin that found it.
 */
public interface IPluginListener {
    /**
     * Track calls this from its own watchdog thread, not the main thread.
     */
    void onReport(String plugin, IssueInfo issueInfo);
}
