/*
 * Holds a broadcast receiver for the follow-state update action and an ON_DESTROY lifecycle hook
 * that FollowMonitor_LifecycleAdapter dispatches. The receiver returns early when the intent has
 * no beFollowedId or has neither a followStatus nor an isFollowStatus extra. It reads the
 * parcelable status first and the boolean second, and it swallows any exception thrown while
 * reading extras.
 */
package com.zalnotra.relationship.moudle.follow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zalnotra.relationship.entry.FollowStatus;

//follow状态监控
public class FollowMonitor implements LifecycleObserver {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // Same action string that FollowModuleV2.broadcastFollowState sends, so this
                // receiver matches the same intents.
                if ("allspark.action.ACTION_UPDATA_FOLLOW_STATE".equals(action)) {
                    // get the updated target id
                    String targetId = intent.getStringExtra("beFollowedId");
                    if (targetId == null) {
                        return;
                    }

                    //是否数据已经发生修改
                    if (!(intent.hasExtra("followStatus") || intent.hasExtra("isFollowStatus"))) {
                        return;
                    }

                    // A full FollowStatus comes from broadcastFollowState; the isFollowStatus
                    // boolean is the lighter form that carries only the follow flag.
                    FollowStatus fs = intent.getParcelableExtra("followStatus");
                    if (fs == null) {
                        intent.getBooleanExtra("isFollowStatus", false);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    public FollowMonitor(Context context) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }
}
