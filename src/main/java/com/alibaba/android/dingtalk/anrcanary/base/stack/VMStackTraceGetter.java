/*
 * Reads a thread's stack with lock details through the runtime's
 * dalvik.system.VMStack.getAnnotatedThreadStackTrace and converts each VM frame object into an
 * AnnotatedStackTraceElement. The VM class, the frame class and the four methods are resolved
 * reflectively and cached in static fields shared by all instances. A successful call reports
 * DEAD_LOCK_DETECT as SUCCESS. Any failure to resolve or invoke reports FAIL and switches this
 * instance to fallback for good, serving plain traces from a DefaultStackTraceGetter2.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class VMStackTraceGetter implements IAnnotatedThreadStackTraceGetter {

    /**
     * Filled by double-checked lookups; a failed lookup leaves its field null, so the next call
     * that reaches it tries again.
     */
    private static Class<?> vmStackClass;
    private static Class<?> annotatedStackTraceElementClass;
    private static Method annotatedThreadStackTraceMethod;
    private static Method stackTraceElementMethod;
    private static Method heldLocksMethod;
    private static Method blockedOnMethod;
    /**
     * Never cleared once true, so every later call on this instance skips reflection and goes
     * straight to the fallback getter; volatile so concurrent callers see the switch.
     */
    volatile boolean fallback = false;
    private DefaultStackTraceGetter2 fallbackGetter;

    @Override
    public final AnnotatedStackTraceElement[] getAnnotatedThreadStackTrace(Thread thread) {
        if (thread == null) {
            return null;
        }

        if (!fallback) {
            if (vmStackClass == null) {
                synchronized (VMStackTraceGetter.class) {
                    if (vmStackClass == null) {
                        try {
                            vmStackClass = Class.forName("dalvik.system.VMStack");
                        } catch (ClassNotFoundException e) {
                            ACLog.exception(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }

            final Class<?> vmStackClsWrap = vmStackClass;
            boolean flag = true;
            String message;
            // Checks run in order: the VM class, the frame class, the three frame accessors, then
            // the stack method. The first missing piece logs a warning and drops to the fallback
            // block.
            if (vmStackClsWrap == null) {
                message = "VMStack class find fail";
                ACLog.warn(message);
            } else {
                Class<?> appendLockClsWrap = getAnnotatedStackTraceElementClass();
                if (appendLockClsWrap == null) {
                    message = "System's AnnotatedStackTraceElement class find fail";
                    ACLog.warn(message);
                } else {
                    final Class<?> appendStackTrClsWrap = appendLockClsWrap;
                    final Method getStackTraceElementMethodWrap = getStackTraceElementMethod(appendStackTrClsWrap);
                    final Method getHeldLocksMethodWrap = getHeldLocksMethod(appendStackTrClsWrap);
                    final Method getBlockOnMethodWrap = getBlockedOnMethod(appendStackTrClsWrap);
                    if (getStackTraceElementMethodWrap == null || getHeldLocksMethodWrap == null || getBlockOnMethodWrap == null) {
                        message = "AnnotatedStackTraceElement class's member find fail";
                        ACLog.warn(message);
                    } else {
                        final Method getAnnotatedStackTraceMethod = getAnnotatedThreadStackTraceMethod(vmStackClsWrap);
                        if (getAnnotatedStackTraceMethod != null) {
                            try {
                                // Static method, so the receiver is null and the thread is the
                                // only argument. A null result returns null at once and, unlike
                                // the failures below, does not switch to fallback.
                                final Object result = getAnnotatedStackTraceMethod.invoke(null, thread);
                                if (result == null) {
                                    return null;
                                } else if (!result.getClass().isArray()) {
                                    ACLog.warn("getAnnotatedThreadStackTrace invoke result not array, fail");
                                } else {
                                    Object[] stackTraceElements = (Object[])result;
                                    // An empty array also returns null, with no fallback and no
                                    // viability report.
                                    if (ACUtils.isEmpty(stackTraceElements)) {
                                        return null;
                                    }

                                    ArrayList stackTraceElementList = new ArrayList();
                                    Object[] frames = stackTraceElements;
                                    int count = stackTraceElements.length;

                                    // A frame is kept only when its accessor yields a
                                    // StackTraceElement and its held-locks value is null or an
                                    // array. Other frames are skipped, so 10 VM frames with one
                                    // unusable frame give 9 entries. An exception from any
                                    // accessor aborts the whole loop, and the call falls back.
                                    for(int i = 0; i < count; ++i) {
                                        Object stackTraceElement = frames[i];
                                        Object stackTraceElementInvokeResult = getStackTraceElementMethodWrap.invoke(stackTraceElement);
                                        if (stackTraceElementInvokeResult instanceof StackTraceElement) {
                                            Object object = getHeldLocksMethodWrap.invoke(stackTraceElement);
                                            if (object == null || object.getClass().isArray()) {
                                                Object blockOnInvokeResult = getBlockOnMethodWrap.invoke(stackTraceElement);
                                                // The Object-based constructor wraps each raw lock
                                                // object in LockInfo.
                                                stackTraceElementList.add(new AnnotatedStackTraceElement((StackTraceElement)stackTraceElementInvokeResult, (Object[])object, blockOnInvokeResult));
                                            }
                                        }
                                    }

                                    // Reported on every completed conversion, even when all frames
                                    // were skipped and the returned array is empty.
                                    ViabilityManager.getInstance().notifyViability(ViabilityType.DEAD_LOCK_DETECT, ViabilityResult.SUCCESS, 0);
                                    return (AnnotatedStackTraceElement[])stackTraceElementList.toArray(new AnnotatedStackTraceElement[0]);
                                }
                            } catch (Exception e) {
                                // Reflective and cast errors, including exceptions thrown inside
                                // the VM method, land here and continue to the fallback block
                                // below.
                                ACLog.exception(e.getLocalizedMessage(), e);
                            }
                        } else {
                            message = "getAnnotatedThreadStackTrace method find fail";
                            ACLog.warn(message);
                        }
                    }
                }
            }

            // Every failure path reaches this point, and the current call is still answered, by
            // the fallback getter.
            ACLog.warn("getAnnotatedStackTraceElement fail, fallback");
            this.fallback = flag;
            ViabilityManager.getInstance().notifyViability(ViabilityType.DEAD_LOCK_DETECT, ViabilityResult.FAIL, 0);
        }

        // Also the direct path once fallback is true.
        return this.getFallbackGetter().getAnnotatedThreadStackTrace(thread);
    }

    /**
     * Creates this instance's fallback getter at most once, under this instance's lock.
     */
    private DefaultStackTraceGetter2 getFallbackGetter() {
        if (this.fallbackGetter == null) {
            synchronized (this) {
                if (this.fallbackGetter == null) {
                    this.fallbackGetter = new DefaultStackTraceGetter2();
                }
            }
        }

        return this.fallbackGetter;
    }

    /**
     * Resolved through MethodInvoker.findMethod, which returns null on failure. The clazz argument
     * matters only until a lookup succeeds; after that the cached method is returned whatever
     * class is passed.
     */
    private static Method getAnnotatedThreadStackTraceMethod(Class clazz) {
        if (annotatedThreadStackTraceMethod == null) {
            synchronized (VMStackTraceGetter.class) {
                if (annotatedThreadStackTraceMethod == null) {
                    annotatedThreadStackTraceMethod =  com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker.findMethod( clazz,"getAnnotatedThreadStackTrace", new Class[]{Thread.class});
                }
            }
        }

        return annotatedThreadStackTraceMethod;
    }

    /**
     * Same caching as getAnnotatedThreadStackTraceMethod, for the no-argument getBlockedOn
     * accessor.
     */
    private static Method getBlockedOnMethod(Class clazz) {
        if (blockedOnMethod == null) {
            synchronized (VMStackTraceGetter.class) {
                if (blockedOnMethod == null) {
                    blockedOnMethod =  com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker.findMethod( clazz,"getBlockedOn", new Class[0]);
                }
            }
        }

        return blockedOnMethod;
    }

    /**
     * Same caching, for the no-argument getHeldLocks accessor.
     */
    private static Method getHeldLocksMethod(Class clazz) {
        if (heldLocksMethod == null) {
            synchronized (VMStackTraceGetter.class) {
                if (heldLocksMethod == null) {
                    heldLocksMethod =  com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker.findMethod( clazz,"getHeldLocks", new Class[0]);
                }
            }
        }

        return heldLocksMethod;
    }

    /**
     * Same caching, for the no-argument getStackTraceElement accessor.
     */
    private static Method getStackTraceElementMethod(Class clazz) {
        if (stackTraceElementMethod == null) {
            synchronized (VMStackTraceGetter.class) {
                if (stackTraceElementMethod == null) {
                    stackTraceElementMethod =  com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker.findMethod( clazz,"getStackTraceElement", new Class[0]);
                }
            }
        }

        return stackTraceElementMethod;
    }

    /**
     * Loaded by name with Class.forName; ClassNotFoundException is logged and leaves the cache
     * null for a later retry.
     */
    private static Class<?> getAnnotatedStackTraceElementClass() {
        if (annotatedStackTraceElementClass == null) {
            synchronized (VMStackTraceGetter.class) {
                if (annotatedStackTraceElementClass == null) {
                    try {
                        annotatedStackTraceElementClass = Class.forName("dalvik.system.AnnotatedStackTraceElement");
                    } catch (ClassNotFoundException e) {
                        ACLog.exception(e.getLocalizedMessage(), e);
                    }
                }
            }
        }

        return annotatedStackTraceElementClass;
    }
}
