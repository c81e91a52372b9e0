/*
 * Shows Android views as separate windows through a WindowManager, and moves, shows, hides and
 * toggles touch on them by editing their WindowManager.LayoutParams. A view's position is the x
 * and y of its params. With LEFT|TOP gravity these are pixel offsets of its top-left corner, which
 * is why getViewPosition and moveViewTo read and write them directly. The methods that read layout
 * params cast them to WindowManager.LayoutParams, so they expect a view that was first added by
 * the width/height addView.
 */
package com.zalnotra.android.exchange.ui.component.window;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zalnotra.android.exchange.ui.component.IViewContextController;

public class WindowViewController implements IViewContextController {
    private WindowManager windowManager;
    
    public WindowViewController(@NonNull WindowManager windowManager) {
        this.windowManager = windowManager;
    }
    
    @Override
    public boolean addView(int x, int y, int width, int height, @NonNull View view) {
        return true;
    }
    
    @Override
    public void showView(View view) {
        try {
            // Uses the params kept from an earlier add, so a view hidden with hideView comes back
            // at its last position.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
            windowManager.addView(view, layoutParams);
        } catch (IllegalStateException e) {
            // Ignore: view already added.
        }
    }

    public void addView(int width, int height, boolean touchable, @NonNull View view) {
        int windowFlags = touchable ?
            0 :
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 (O) onward; earlier releases
        // use TYPE_SYSTEM_ALERT.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // The window never takes key focus, and FLAG_LAYOUT_NO_LIMITS lets it sit partly off
        // screen; with touchable false, FLAG_NOT_TOUCHABLE passes touches to whatever lies
        // beneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height, windowType,
            windowFlags
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);

        // Makes x and y offsets from the top-left of the screen, the space used by getViewPosition
        // and moveViewTo; the window starts at (0, 0).
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager.addView(view, layoutParams);
    }
    
    @Override
    public Point getViewPosition(@NonNull View view) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        return new Point(layoutParams.x, layoutParams.y);
    }

    @Override
    public void hideView(View view) {
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException e) {
            // ignore: view not attached to window manager.
        }
    }

    @Override
    public void makeTouchable(View view) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        // Also clearing FLAG_NOT_FOCUSABLE means the window can then take focus, unlike one added
        // with touchable true, which stays not focusable.
        layoutParams.flags  = layoutParams.flags
            & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(view, layoutParams);
    }
    
    @Override
    public void makeUntouchable(View view) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        // Sets both flags back, undoing makeTouchable.
        layoutParams.flags  = layoutParams.flags
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(view, layoutParams);
    }
    
    @Override
    public void moveViewTo(View view, int x, int y) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        // The view must still be attached for updateViewLayout to apply the new position.
        windowManager.updateViewLayout(view, layoutParams);
    }

    @Override
    public void removeView(@NonNull View view) {
        // A view attached by the WindowManager has a parent, so views that were never added or are
        // already removed are skipped.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
