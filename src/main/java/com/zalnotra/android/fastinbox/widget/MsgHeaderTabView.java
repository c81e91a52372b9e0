/*
 * Keeps a copy of the session list and one MsgItemTabView per session in a horizontal row.
 * setSessionList rebuilds both from scratch on each call, and each tab's click passes its own
 * session to the listener.
 */
package com.zalnotra.android.fastinbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.util.ArrayList;
import java.util.List;

/** The message center's header: one tab per message session (orders, promotions, ...). */
public class MsgHeaderTabView extends FrameLayout {

    /** Told when a session tab is tapped. */
    public interface OnTabClickListener {
        void onTabClick(SessionVO session);
    }

    private final LinearLayout headerTab;
    private final List<SessionVO> sessionList = new ArrayList<>();
    private OnTabClickListener tabClickListener;

    public MsgHeaderTabView(Context context) {
        this(context, null);
    }

    public MsgHeaderTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerTab = new LinearLayout(context);
        headerTab.setOrientation(LinearLayout.HORIZONTAL);
        addView(headerTab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Shows a tab for each session, in the given order. */
    public void setSessionList(List<SessionVO> sessions) {
        // Cleared before the null check, so a null list empties the header.
        sessionList.clear();
        headerTab.removeAllViews();
        if (sessions == null) {
            return;
        }
        sessionList.addAll(sessions);
        for (SessionVO session : sessionList) {
            MsgItemTabView item = new MsgItemTabView(getContext());
            item.bindData(session);
            // The lambda reads tabClickListener at tap time, so a listener set after the tabs are
            // built still gets the taps.
            item.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(session);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            headerTab.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public List<SessionVO> getSessionList() {
        // Returns the list itself, not a copy. Changes to it don't change the tabs, which only
        // setSessionList rebuilds.
        return sessionList;
    }

    public ViewGroup getHeaderTab() {
        return headerTab;
    }
}
