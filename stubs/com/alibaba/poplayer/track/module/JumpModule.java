// Stand-in for PopLayer's jump tracking record (com.alibaba.poplayer.track.module.JumpModule): the pages a
// pop's jump went through and how long they were shown.
package com.alibaba.poplayer.track.module;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

public class JumpModule {
    public BaseConfigItem configItem;
    public Event event;
    public String pageID;
    public int type;
    public String firstJumpPage;
    public String firstJumpPageUrl;
    public String firstJumpPageKeyCode;
    public long firstJumpStartTime;
    public long firstStayDuration;
    public boolean isFirstJumpNeedAddTime;
    public String secondJumpPage;
    public String secondJumpPageUrl;

    public JumpModule(BaseConfigItem configItem, Event event, String pageID, int type) {
        this.configItem = configItem;
        this.event = event;
        this.pageID = pageID;
        this.type = type;
    }
}
