package com.zalnotra.android.engagementtab.framework.component;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;

public class ComponentBundle {

    private int key;
    private String args;

    static {
        // The tag result is discarded. This runs once, when the class loads.
        UtLogBuilderUtils.buildTag("ComponentBundle");
    }

    // A key is taken only while none is set; a zero key clears a set one.
    public void setKey(int key) {
        if (key == 0 && this.key != 0) {
            this.key = 0;
        }else if(key != 0 && this.key == 0){
            this.key = key;
        }
    }

    public int getKey() {
        return key;
    }

    public void setArgs(String newArgs) {
        args = newArgs;
    }

    public String getArgs() {
        return args;
    }

    /**
     * getName and getTabType always return null in this class.
     */
    public String getName() {
        return null;
    }

    public String getTabType() {
        return null;
    }
}
