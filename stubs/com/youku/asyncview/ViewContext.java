// Stand-in for the async-view context (com.youku.asyncview.ViewContext): a context wrapper for views made ahead
// of time, pointed at the activity that finally shows them.
package com.youku.asyncview;

import android.content.Context;
import android.content.ContextWrapper;

public class ViewContext extends ContextWrapper {
    private Context current;

    public ViewContext(Context base) {
        super(base);
        current = base;
    }

    public void setCurrentContext(Context context) {
        current = context;
    }

    public Context getCurrentContext() {
        return current;
    }
}
