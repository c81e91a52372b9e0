package com.zalnotra.android.ug.ucontainer.viewgroup;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.urender.ViewEngine;
import com.zalnotra.android.ug.urender.ViewEngineAware;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRootView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Inserts the views created for the body components into the render container, replacing views it
 * inserted before or the DX root view.
 */
public final class ViewGroupContainer implements ViewEngineAware {
    private ViewGroup container;

    private List<IDMComponent> components;
    private ViewEngine viewEngine;
    private DXRootView rootView;

    /**
     * Must run before release, which uses all four fields without null checks.
     */
    @Override
    public void attachEngine(ViewEngine engine) {
        rootView = engine.getViewRender().getRootView();
        container = engine.getViewRender().getContainer();
        viewEngine = engine;
        components = engine.getViewData().getBody();
    }

    @Override
    public void release() {
        // Nothing is inserted until the engine is ready.
        if (!viewEngine.isReady()) {
            return;
        }

        // -2 means no view has been inserted yet. The first created view triggers the cleanup
        // below and sets the insert index.
        int index = -2;
        for (IDMComponent item : components) {
            if (item == null) {
                continue;
            }

            View view = viewEngine.createView(container, item);
            if (view == null) {
                continue;
            }

            // On the first view, remove previously added views (or the DX root view) and insert at their position
            if (index == -2) {
                index = 0;
                int removedIndex = -2;
                try {
                    // The loop walks downwards so a removal doesn't shift children still to visit.
                    // removedIndex ends as the lowest removed position. For example, tagged
                    // children at 3 and 2 give 2.
                    for (int i = container.getChildCount() - 1; i >= 0; i--) {
                        View tmp = container.getChildAt(i);
                        if (tmp != null && tmp.getTag(R.id.TAG_LAZ_UG_VIEW) != null) {
                            if (i < 0)
                                removedIndex = -1;
                            else {
                                container.removeViewAt(i);
                                removedIndex = i;
                            }
                        }
                    }
                } catch (Throwable e) {
                }

                // With no tagged child, the DX root view is replaced. If the container is its
                // parent, its slot is reused. Otherwise -1 makes addView append at the
                // end.
                if (removedIndex != -2) {
                    index = removedIndex;
                } else {
                    if (container != rootView) {
                        if (container == (ViewGroup) rootView.getParent()) {
                            index = container.indexOfChild(rootView);
                            if (index < 0) {
                                index = -1;
                            } else {
                                container.removeViewAt(index);
                                // index keeps the removed root view's slot.
                            }
                        } else {
                            // When the container is the root view's top view, all its children are
                            // cleared first.
                            if (container == (ViewGroup) rootView.getRootView()) {
                                container.removeAllViews();
                            }
                            index = -1;
                        }
                    } else {
                        index = -1;
                    }
                }
            }

            // The tag lets the next call find and remove this view. The component holds only a
            // weak reference, so it does not keep the view alive.
            view.setTag(R.id.TAG_LAZ_UG_VIEW, item);
            item.setExt("component_view_id", new WeakReference<>(view));

            container.addView(view, index);
            index += 1;
        }

        container.invalidate();
        container.requestLayout();
    }
}
