/*
 * WindowManager wrapper that refuses every addView by throwing BadTokenException and hands the
 * remaining calls to the wrapped windowManager. The field is public and must be set before any
 * call other than addView, or a NullPointerException follows. Removal always uses
 * removeViewImmediate, so views are detached synchronously whichever removal method the caller
 * picks.
 */
package com.zalnotra.android.launcher;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowManagerProxy implements WindowManager
{
    /**
     * Wrapped manager; nothing here sets it, so the creator must assign it.
     */
    public WindowManager windowManager;

    @Override
    public final void addView(View view, ViewGroup.LayoutParams layoutparams)
    {
        // Every add fails the same way a stale window token would, so no view is ever attached
        // through this proxy.
        throw new BadTokenException("activit is running test");
    }

    @Override
    public final Display getDefaultDisplay()
    {
        return windowManager.getDefaultDisplay();
    }

    @Override
    public final void removeView(View view)
    {
        // Routed to the immediate variant, so removal finishes before this call returns.
        windowManager.removeViewImmediate(view);
    }

    @Override
    public final void removeViewImmediate(View view)
    {
        windowManager.removeViewImmediate(view);
    }

    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams layoutparams)
    {
        windowManager.updateViewLayout(view, layoutparams);
    }


    /** Hidden in the SDK, abstract in the platform's WindowManager: delegated like the rest. */
    public android.graphics.Region getCurrentImeTouchRegion()
    {
        return windowManager.getCurrentImeTouchRegion();
    }

    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId)
    {
        windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }
}
