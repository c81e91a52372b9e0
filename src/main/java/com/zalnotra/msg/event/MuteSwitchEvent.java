/*
 * Event carrying a push-enabled flag and the account id it applies to.
 */
package com.zalnotra.msg.event;

public class MuteSwitchEvent {
    /**
     * 是否开启推送，true为开启
     */
    public boolean isPush;

    public String targetAccountId;
}
