/*
 * Holds at most one ResourceView, where a null reference means no data; clear() restores that
 * empty state and hasData() tests for it.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.stage.content.ResourceView;

public class DataHost {

    private ResourceView data;

    public final void clear() {
        this.data = null;
    }

    public final boolean hasData() {
        return null != data;
    }

    public ResourceView getData() {
        return this.data;
    }

    public void set(ResourceView data) {
        this.data = data;
    }

}
