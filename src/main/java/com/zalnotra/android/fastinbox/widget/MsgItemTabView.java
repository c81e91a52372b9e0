/*
 * Builds the tab in code: a frame holding a 36 dp icon and a badge in its top-end corner, above a
 * one-line title. bindData stores the session and calls refresh, which copies the session's title,
 * icon URL and unread count into the views. setCollapsedStyle only records the style; a later
 * refresh applies it by hiding the icon and the badge.
 */
package com.zalnotra.android.fastinbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.fastinbox.tree.node.SessionVO;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * One tab of the message center's header: the session's icon over its title, with an unread
 * badge. Collapsed (while the list is scrolled) it shows the title only.
 */
public class MsgItemTabView extends LinearLayout {

    private final TUrlImageView ivTabIcon;
    private final TextView tvTabTitle;
    private final TextView tvBadge;
    private SessionVO session;
    private boolean collapsed;

    public MsgItemTabView(Context context) {
        this(context, null);
    }

    public MsgItemTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Dp are converted to pixels for this display: at a density of 3 the icon is 108 px
        // square.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        FrameLayout iconFrame = new FrameLayout(context);
        ivTabIcon = new TUrlImageView(context);
        iconFrame.addView(ivTabIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
        tvBadge = new TextView(context);
        tvBadge.setTextSize(10);
        tvBadge.setTextColor(Color.WHITE);
        tvBadge.setBackgroundColor(Color.parseColor("#FE4960"));
        tvBadge.setVisibility(View.GONE);
        // Gravity END | TOP pins the badge to the icon's top-end corner in either text direction.
        iconFrame.addView(tvBadge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTabTitle = new TextView(context);
        tvTabTitle.setTextSize(12);
        tvTabTitle.setGravity(Gravity.CENTER);
        tvTabTitle.setMaxLines(1);
        tvTabTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvTabTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(SessionVO session) {
        this.session = session;
        refresh();
    }

    public SessionVO getSession() {
        return session;
    }

    public View getTvTabTitle() {
        return tvTabTitle;
    }

    public View getIvTabIcon() {
        return ivTabIcon;
    }

    public void setCollapsedStyle(boolean collapsed) {
        // Nothing is redrawn here; call refresh afterwards to show the new style.
        this.collapsed = collapsed;
    }

    /** Shows the session's icon, title and unread count in the current style. */
    public void refresh() {
        // Before bindData there is nothing to show, so the views keep their current content.
        if (session == null) {
            return;
        }
        tvTabTitle.setText(session.getTitle());
        ivTabIcon.setImageUrl(session.getTabIconUrl());
        ivTabIcon.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        int unread = session.getNonReadNumber();
        // The badge shows only when there are unread messages and the tab is expanded; zero or
        // negative counts hide it.
        tvBadge.setVisibility(unread > 0 && !collapsed ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text: 150 shows as 99+, and 42 as 42.
        tvBadge.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
