/*
 * Window-insets listener for a ViewPager that lets the pager apply the insets to itself, then
 * passes the same insets to every child and returns, per side, the smallest inset any child left.
 * Children can only shrink the result, and if the pager itself consumes the insets no child sees
 * them.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

final class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {
    final ViewPager pager;
    private final Rect insets;

    ViewPagerInsetsListener(ViewPager pager) {
        super();
        this.pager = pager;
        // Scratch rectangle reused on every call; each call overwrites all four sides before
        // reading them.
        insets = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        final WindowInsetsCompat applied =
                ViewCompat.onApplyWindowInsets(v, originalInsets);
        if (applied.isConsumed()) {
            return applied;
        }

        final Rect res = insets;
        res.left = applied.getSystemWindowInsetLeft();
        res.top = applied.getSystemWindowInsetTop();
        res.right = applied.getSystemWindowInsetRight();
        res.bottom = applied.getSystemWindowInsetBottom();

        // Dispatch the insets to every child, keeping the smallest values
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            final WindowInsetsCompat childInsets = ViewCompat
                    .dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            // Each side starts at the pager's value and only shrinks: a top of 48 with children
            // returning 48 and 0 gives 0.
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }

        return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
    }
}
