/*
 * Collects descriptions of the animators currently running on the main thread and hands them to a
 * callback. Collection runs only on API 24 and up, and only when there are no visible windows or
 * test mode is on; otherwise the callback gets an empty list at once. getRunningAnimations reads
 * the framework AnimationHandler's callback list by reflection. toAnimatorInfo turns each running
 * animator into a set, object or value description, with fillValueAnimatorInfo supplying the
 * shared fields. isInAnimationFrame is a separate check on a LostThreadInfo's stack.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnimatorInfoCollector {

    public interface AnimatorInfoCallback {
        void onAnimatorInfosCollected(List<AnimatorInfo> animatorInfoList);
    }

    public static void collectAnimatorInfos(final AnimatorInfoCallback callback) {
        // When the gate fails, the callback runs on the caller's thread before this method
        // returns. Below N the whole collection is skipped; with a visible window it is skipped
        // unless test mode is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || (!SystemInfoUtils.hasNoVisibleWindows() && !ACUtils.isTestMode())) {
            callback.onAnimatorInfosCollected(Collections.<AnimatorInfo>emptyList());
            return;
        }
        Runnable collectTask = new Runnable() {
            @Override
            public void run() {
                List<AnimatorInfo> collectResult;
                List<Animator> animatorList = getRunningAnimations();
                if (ACUtils.isCollectionEmpty(animatorList)) {
                    collectResult = Collections.emptyList();
                } else {
                    collectResult = new ArrayList<AnimatorInfo>();
                    for (Animator animator : animatorList) {
                        if (animator == null) {
                            continue;
                        }
                        AnimatorInfo info = toAnimatorInfo(animator);
                        if (info != null) {
                            collectResult.add(info);
                        }
                    }
                }
                // The list is immutable and empty when no running animators were found. It can
                // also be an empty ArrayList when every animator converted to null.
                callback.onAnimatorInfosCollected(collectResult);
            }
        };
        // On the main looper the task runs now, so the callback fires before this method returns.
        // From any other thread it is posted to the main handler, so the reflective reads and the
        // callback happen later on the main thread.
        if ((Looper.myLooper() == Looper.getMainLooper())) {
            collectTask.run();
        } else {
            ACUtils.getMainHandler().post(collectTask);
        }
    }

    /**
     * The ObjectAnimator branch must come before the ValueAnimator branch because ObjectAnimator
     * extends ValueAnimator. Animator subclasses that match no branch, and null, give null, which
     * the caller drops.
     */
    static AnimatorInfo toAnimatorInfo(Animator animator) {
        AnimatorInfo info = null;
        if (animator instanceof AnimatorSet) {
            AnimatorSet animatorSet = (AnimatorSet) animator;
            AnimatorSetInfo setInfo = new AnimatorSetInfo();
            ValueAnimator firstAnimator = findFirstValueAnimator(animatorSet);
            // If the set holds no ValueAnimator at any depth, firstAnimator is null and this
            // recursive call returns null. The set info then carries a null first-animator info.
            AnimatorInfo valueAnimatorInfo = toAnimatorInfo(firstAnimator);
            setInfo.setFirstAnimatorInfo(valueAnimatorInfo);
            info = setInfo;
        } else if (animator instanceof ObjectAnimator) {
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            ObjectAnimatorInfo objectAnimatorInfo = new ObjectAnimatorInfo();
            objectAnimatorInfo.setTarget(ACUtils.safeToString(objectAnimator.getTarget()));
            View view = null;
            Object target = objectAnimator.getTarget();
            // A Drawable target is traced back to its View only when the Drawable's callback is a
            // View, so the view path can still be recorded for drawable animations.
            if (target instanceof Drawable) {
                Drawable drawable = (Drawable) target;
                Drawable.Callback callback = drawable.getCallback();
                if (callback instanceof View) {
                    view = (View) callback;
                }
            } else if (target instanceof View) {
                view = (View) target;
            }
            if (view != null) {
                objectAnimatorInfo.setViewPath(ACUtils.getViewPath(view));
            }
            fillValueAnimatorInfo(objectAnimator, objectAnimatorInfo);
            info = objectAnimatorInfo;
        } else if (animator instanceof ValueAnimator) {
            ValueAnimator valueAnimator = (ValueAnimator) animator;
            ValueAnimatorInfo valueAnimatorInfo = new ValueAnimatorInfo();
            info = valueAnimatorInfo;
            fillValueAnimatorInfo(valueAnimator, valueAnimatorInfo);
        }
        // Storing the runtime class name keeps custom subclasses apart even though they share one
        // info type.
        if (info != null) {
            info.setAnimatorClass(animator.getClass().getName());
        }
        return info;
    }

    /**
     * Returns an immutable empty list when the class lookup, the count, the instance or the
     * callback list fails or is empty. Otherwise it returns a new list of at most 50 animators.
     * The animation count is checked first so the instance and its field are not read when nothing
     * is animating.
     */
    static List<android.animation.Animator> getRunningAnimations() {
        List<android.animation.Animator> runningAnimations = Collections.emptyList();
        if (animationHandlerClass == null) {
            synchronized (AnimatorInfoCollector.class) {
                if (animationHandlerClass == null) {
                    try {
                        // When the class is not found the field stays null, so the lookup is
                        // retried and a warning is logged on every later call.
                        animationHandlerClass = Class.forName("android.animation.AnimationHandler");
                    } catch (ClassNotFoundException e) {
                        ACLog.warn(e.getLocalizedMessage());
                    }
                }
            }
        }
        if (animationHandlerClass == null) {
            ACLog.warn("AnimationHandler class find fail");
        } else {
            Integer animationCount = (Integer) MethodInvoker.invokeQuietly(animationHandlerClass, null, "getAnimationCount");
            if (animationCount == null || animationCount <= 0) {
                ACLog.warn("Animation count = " + animationCount);
            } else {
                Object animationHandler = MethodInvoker.invokeQuietly(animationHandlerClass, null, "getInstance");
                if (animationHandler == null) {
                    ACLog.warn("AnimationHandler instance is null");
                } else {
                    List<?> callbacks = (List<?>) MethodInvoker.getFieldValue(animationHandlerClass, animationHandler, "mAnimationCallbacks");
                    if (ACUtils.isCollectionEmpty(callbacks)) {
                        ACLog.warn("AnimationHandler's mAnimationCallbacks is empty");
                    } else {
                        runningAnimations = new ArrayList<>();
                        for (Object item : callbacks) {
                            // The callback list can hold entries that are not Animators; those are
                            // skipped.
                            if (!(item instanceof Animator)) {
                                continue;
                            }
                            android.animation.Animator runningAnimator = (android.animation.Animator) item;
                            if (runningAnimator.isRunning()) {
                                runningAnimations.add(runningAnimator);
                            }
                            // The cap is tested after each add, so the list never grows past 50.
                            // For example, 80 running animators yield the first 50 in list order.
                            if (runningAnimations.size() >= 50) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return runningAnimations;
    }

    /**
     * Each non-null PropertyValuesHolder is recorded as its toString plus its runtime simple class
     * name, not its property name. The update listeners are read from the private mUpdateListeners
     * field and recorded as class names. Timing, repeat and interpolator settings come from the
     * public getters.
     */
    private static void fillValueAnimatorInfo(ValueAnimator valueAnimator, ValueAnimatorInfo valueAnimatorInfo) {
        List<PropertyValueInfo> propertyList = Collections.emptyList();
        PropertyValuesHolder[] valuesHolders = valueAnimator.getValues();
        if (!ACUtils.isArrayEmpty(valuesHolders)) {
            propertyList = new ArrayList<PropertyValueInfo>();
            for (PropertyValuesHolder holder : valuesHolders) {
                if (holder == null) {
                    continue;
                }
                String holderStr = holder.toString();
                String propertyName = holder.getClass().getSimpleName();
                propertyList.add(new PropertyValueInfo(holderStr, propertyName));
            }
        }
        valueAnimatorInfo.setPropertyList(propertyList);
        List<String> listenerList = Collections.emptyList();
        // A null or empty field value leaves the listener list as the immutable empty list.
        ArrayList<?> updateListeners = (ArrayList<?>) MethodInvoker.getFieldValue(ValueAnimator.class, valueAnimator, "mUpdateListeners");
        if (!ACUtils.isCollectionEmpty(updateListeners)) {
            listenerList = new ArrayList<String>();
            for (Object listener : updateListeners) {
                if (listener == null) {
                    continue;
                }
                listenerList.add(listener.getClass().getName());
            }
        }
        valueAnimatorInfo.setListenerList(listenerList);
        valueAnimatorInfo.setDuration(valueAnimator.getDuration());
        valueAnimatorInfo.setRepeatMode(valueAnimator.getRepeatMode());
        valueAnimatorInfo.setRepeatCount(valueAnimator.getRepeatCount());
        valueAnimatorInfo.setInterpolator(ACUtils.safeToString(valueAnimator.getInterpolator()));
    }

    /**
     * Searches depth-first in child order and returns the first ValueAnimator, which includes
     * ObjectAnimators. It returns null for a null set or when none is found. A nested set that
     * yields nothing does not stop the search. For example, children [empty set,
     * set{ObjectAnimator X}, ValueAnimator Y] give X.
     */
    static ValueAnimator findFirstValueAnimator(AnimatorSet animatorSet) {
        ValueAnimator firstValueAnimator = null;
        if (animatorSet == null) {
            return firstValueAnimator;
        }
        ArrayList<Animator> childAnim = animatorSet.getChildAnimations();
        if (!ACUtils.isCollectionEmpty(childAnim)) {
            for (Animator frontAnim : childAnim) {
                if (frontAnim == null) {
                    continue;
                }
                if (frontAnim instanceof ValueAnimator) {
                    firstValueAnimator = (ValueAnimator) frontAnim;
                    break;
                }
                if (frontAnim instanceof AnimatorSet) {
                    firstValueAnimator = findFirstValueAnimator((AnimatorSet) frontAnim);
                    if (firstValueAnimator != null) {
                        break;
                    }
                }
            }
        }
        return firstValueAnimator;
    }

    /**
     * Returns true when any frame's string form contains the doAnimationFrame method name, meaning
     * the thread was inside an animation frame when sampled. A null info or an empty stack gives
     * false.
     */
    public static boolean isInAnimationFrame(LostThreadInfo info) {
        if (info == null) {
            return false;
        }
        AnnotatedStackTraceElement[] stackTraceElements = info.getStackTraceElements();
        if (ACUtils.isArrayEmpty(stackTraceElements)) {
            return false;
        }
        for (AnnotatedStackTraceElement element : stackTraceElements) {
            if (element == null) {
                continue;
            }
            StackTraceElement stackTraceElement = element.getStackTraceElement();
            if (stackTraceElement != null && String.valueOf(stackTraceElement).contains("android.animation.AnimationHandler.doAnimationFrame")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the reflectively loaded class, cached after the first successful lookup.
     */
    private static Class<?> animationHandlerClass;

}
