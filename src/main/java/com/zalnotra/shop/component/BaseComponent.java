/*
 * Base for UI components that own a root view and a list of child components. dismiss tears down
 * each child in turn, empties the child list and hides the root view with GONE.
 */
package com.zalnotra.shop.component;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseComponent implements Component2 {
    protected ArrayList<Component2> children = new ArrayList<>();
    protected Context context;
    protected View view;

    public BaseComponent(Context context) {
        this.context = context;
    }

    @Override
    public void dismiss() {
        if (this.children != null) {
            Iterator<Component2> it = this.children.iterator();
            while (it.hasNext()) {
                it.next().dismiss();
            }
            // Clearing after the loop means a second dismiss does not dismiss the same children
            // again.
            this.children.clear();
        }
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
    }
}
