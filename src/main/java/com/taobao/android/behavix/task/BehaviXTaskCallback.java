/*
 * Declares nothing; BehaviXTask's constructor always sets its callback field of this type to null.
 */
package com.taobao.android.behavix.task;

public interface BehaviXTaskCallback {
}
