// Stand-in for a pool of views made ahead of time for one layout (com.youku.asyncview.core.AsyncViewPool).
package com.youku.asyncview.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AsyncViewPool {
    final List<View> views = new ArrayList<>();
    final String groupName;

    public AsyncViewPool(String groupName) {
        this.groupName = groupName;
    }
}
