/*
 * Connects a traffic-flow reminder to its hover view and to analytics. attachReminder stores the
 * reminder and a weak reference to the context, and createHoverView inflates the layout. The
 * listener callbacks record show, click and slide-out events. onClick opens the bean's action URL
 * through the router and reports the session length in seconds since onShow. The callbacks read
 * reminder, so attachReminder must first receive a MissionTrafficflowReminder.
 */
package com.zalnotra.android.interaction.shake.ui.mission.trafficflow;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.cache.g_2;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.zalnotra.android.interaction.missions.service.bean.TrafficflowBean;
import com.zalnotra.android.interaction.shake.bean.MissionTrafficflowReminder;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.tracking.MissionAnalytics;
import com.zalnotra.android.interaction.shake.ui.HoverView2;
import com.zalnotra.android.interaction.shake.ui.mission.MissionHoverViewProxy;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public final class TrafficFlowHoverProxy extends MissionHoverViewProxy {
    private MissionTrafficflowReminder reminder;
    private long shownAt;
    /**
     * Weak so the proxy does not keep the context alive; navigation happens only while it is still
     * reachable.
     */
    private WeakReference<Context> contextRef;

    @Override
    public void attachReminder(@NonNull Context context, @NonNull Reminder reminder) {
        if (reminder instanceof MissionTrafficflowReminder) {
            this.reminder = (MissionTrafficflowReminder)reminder;
            // Other reminder types leave the earlier reminder and context in place.
            contextRef = new WeakReference<>(context);
        }
    }

    @Override
    public HoverView2 createHoverView(@NonNull Context context) {
        // Inflated with a null root; the cast requires the layout's root view to implement
        // HoverView2.
        return (HoverView2)LayoutInflater.from(context).inflate(R.layout.interaction_mission_hover_layout, null);
    }

    @Override
    public final void onClick() {
        TrafficflowBean bean = reminder.trafficflowBean;
        // Errors while opening the link are reported as a failed click carrying the exception
        // message. The finally block reports the session close in every case, including when
        // navigation is skipped.
        try {
            if (!g_2.o(bean.getActionUrl())) {
                MissionAnalytics.trackNavigationBarClick(bean.getAndroidPageName(), bean.getActionUrl(),"", true);
                Context context = contextRef.get();
                if (context != null) {
                    UriBuilder builder = UriBuilder.create();
                    builder.setFromUri(Uri.parse(reminder.trafficflowBean.getActionUrl()));
                    Dragon.fromRequest(context, builder).start();
                }
            }
        } catch (Exception e) {
            MissionAnalytics.trackNavigationBarClick(bean.getAndroidPageName(), bean.getActionUrl(),e.getMessage(),false);
        } finally {
            // Whole seconds by integer division: 2999 ms gives 2.
            MissionAnalytics.trackNavigationBarSessionClose((System.currentTimeMillis() - shownAt) / 1000, bean.getAndroidPageName(), bean.getActionUrl());
        }
    }

    @Override
    public final void onCloseClick() {
    }

    @Override
    public final void onShow() {
        // Start time for the session length reported in onClick.
        shownAt = System.currentTimeMillis();
        MissionAnalytics.trackNavigationBarShow(reminder.trafficflowBean.getAndroidPageName(),
            reminder.trafficflowBean.getActionUrl());
    }

    @Override
    public final void onSlideClose() {
        MissionAnalytics.trackNavigationBarSlideOut(reminder.trafficflowBean.getAndroidPageName(),
            reminder.trafficflowBean.getActionUrl());
    }

    @Override
    public final void onReleaseTo(float x, float y) {
    }
}
