/*
 * Tracks detail pages as group hosts in the static stack and files every other activity under the
 * newest group. A host must therefore be pushed before the activities that follow it; activities
 * pushed while the stack is empty are not tracked. removeActivity undoes either kind of entry, and
 * activityToGroup lets a non-host activity find its group without a scan.
 */
package com.alvavia.android.pdp.core.cache;

import android.app.Activity;

import com.alvavia.android.pdp.core.MrvDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Groups each detail activity with the activities opened on top of it and keeps
 * at most three such groups; the oldest group is finished when a fourth is added.
 */
public final class ActivityStackManager {

	public static final class ActivityGroup {
		final ArrayList<Activity> activities = new ArrayList<>();
		final Activity host;

		ActivityGroup(Activity host) {
			this.host = host;
		}
	}

	/**
	 * 一个二维栈（外层集合为栈，内层集合为刷新副本）
	 */
	public static final LinkedList<ActivityGroup> stack = new LinkedList<>();
	/**
	 * Only non-host activities are keys here; hosts are found by scanning stack.
	 */
	public static final HashMap<Object, ActivityGroup> activityToGroup = new HashMap<>(4);

	public static void pushActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		ActivityGroup group = stack.isEmpty() ? null : stack.getLast();
		if (activity instanceof MrvDetailActivity) {
			//层级内重新开始新的活动副本
			final ActivityGroup ter = new ActivityGroup(activity);
			stack.add(ter);
		} else if (group != null) {
			//指向当前顶部栈
			group.activities.add(activity);
			activityToGroup.put(activity, group);
		}

		//清理，保留最多三级记录
		if (stack.size() > 3) {
			final ActivityGroup cleanGroup = stack.removeFirst();
			if (cleanGroup != null) {
				for (Activity baseActivity : cleanGroup.activities) {
					if (!baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
						baseActivity.finish();
					}
					activityToGroup.remove(baseActivity);
				}
				cleanGroup.activities.clear();
				if (!cleanGroup.host.isFinishing() && !cleanGroup.host.isDestroyed()) {
					cleanGroup.host.finish();
				}
			}
		}
	}

	public static void removeActivity(Activity activity) {
		if (activity instanceof MrvDetailActivity) {
			//查找当前活动所在的层级
			for (ActivityGroup activityGroup : stack) {
				if (activityGroup.host == activity) {
					stack.remove(activityGroup);
					break;
				}
			}
		} else {
			//仅在副本集合中移出即可
			ActivityGroup activityGroup = activityToGroup.get(activity);
			// Activities never filed under a group, such as those pushed with an empty stack, are
			// ignored.
			if (activityGroup != null) {
				activityToGroup.remove(activity);
				activityGroup.activities.remove(activity);
				activityToGroup.remove(activity);
			}
		}
	}
}
