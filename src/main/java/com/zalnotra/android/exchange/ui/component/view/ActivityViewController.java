/*
 * Places views in one full-size FrameLayout overlay, which is added on demand to the hosting
 * activity's window and found again by its id. Positions live in the view's layout margins, which
 * getViewPosition reads and moveViewTo rewrites. Attach failures are reported through
 * ChameleonDimens.reportError and become a false return. The hide, show and touchability methods
 * take no action.
 */
package com.zalnotra.android.exchange.ui.component.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.exchange.ui.component.IViewContextController;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class ActivityViewController implements IViewContextController {

    /**
     * An embedded child activity uses its parent's window, so both share one overlay. The overlay
     * is created only when the window has no view with that id, and bringToFront keeps it above
     * the content added before it.
     */
    private static FrameLayout getContainer(Activity activity) {
        Activity host = activity;
        if (activity.isChild() && activity.getParent() instanceof Activity) {
            host = activity.getParent();
        }
        Window window = host.getWindow();
        FrameLayout container = window.findViewById(R.id.traffic_pop_container_id);
        if (container == null) {
            container = new FrameLayout(activity);
            container.setId(R.id.traffic_pop_container_id);
            window.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.bringToFront();
        }
        return container;
    }

    @Override
    public boolean addView(int width, int height, int leftMargin, int topMargin, @NonNull View view) {
        FrameLayout container = null;
        try {
            new WeakReference<>(view);
            // The view's context is cast straight to Activity, so the view must be created with an
            // activity context.
            container = getContainer((Activity) view.getContext());
            // Clearing the overlay first means each add replaces whatever the overlay held.
            container.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;

            container.addView(view, params);
            return true;
        }
        catch (IllegalStateException e) {
            // An IllegalStateException, such as from adding a view that already has a parent,
            // detaches the view and reports the message.
            e.toString();
            removeView(view);
            if (container != null && container.getChildCount() > 0) {

                for (int i = 0; i < container.getChildCount(); ++i) {
                    Objects.toString(container.getChildAt(i));
                }
            }
            ChameleonDimens.reportError("ATTACH_VIEW", e.getMessage());
            return false;
        }
    }

    @Override
    public void hideView(View view) {

    }

    @Override
    public void makeTouchable(View view) {

    }

    @Override
    public Point getViewPosition(@NonNull View view) {
        // Assumes the FrameLayout params set by addView; the two margins are the position.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return new Point(params.leftMargin, params.topMargin);
    }

    /**
     * Changes margins and requests a layout, so the new margins take effect at the next
     * layout pass.
     */
    @Override
    public void moveViewTo(View view, int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        view.toString();
        view.post(view::requestLayout);
        view.postInvalidate();
    }

    @Override
    public void makeUntouchable(View view) {

    }

    @Override
    public void removeView(@NonNull View view) {
        try {
            // Only a view that has a parent and an Activity context is removed, and any exception
            // from the lookup or removal is swallowed, so a failed call just returns.
            if (view.getParent() != null && view.getContext() instanceof Activity) {
                final FrameLayout container = getContainer((Activity) view.getContext());
                container.removeView(view);
            }
        }
        catch (Exception e) {

        }
    }

    @Override
    public void showView(View view) {

    }
}
