package com.taobao.android.searchbaseframe.business.srp.page.event;

import java.util.Map;

/**
 * Event payload; every field stays at its default (false or null) unless the sender fills it in.
 */
public class PageEvent$UTPageUpdate {
    public boolean skipBack;
    public String pageName;
    public Map<String, String> pageProperties;
    public Map<String, String> nextPageProperties;
}
