package com.zalnotra.msg.ui.mtop.time;

import java.io.Serializable;

/**
 * Data of the mtop.common.getTimestamp answer: the server time "t" in milliseconds, as text.
 */
public class GetTimeStampData implements Serializable {
    /**
     * Kept as text; null until set.
     */
    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
