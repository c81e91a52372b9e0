// Stand-in for PopLayer's page trigger registry (com.alibaba.poplayer.trigger.page.PageTriggerRegistry).
package com.alibaba.poplayer.trigger.page;

import com.alibaba.poplayer.trigger.BaseTriggerService;

public class PageTriggerRegistry extends BaseTriggerService {
    private static final PageTriggerRegistry INSTANCE = new PageTriggerRegistry();

    public static PageTriggerRegistry getInstance() {
        return INSTANCE;
    }
}
