/*
 * Reads the main thread's stack by reflecting into the platform DdmVmInternal class, and routes
 * every other request to an EmptyStackTraceGetter. For the main thread it fetches the thread-stats
 * byte block, scans its fixed-size records for the one whose tid equals the process id, and then
 * asks for the stack by that record's internal id. Any failure on that path sets fallbackUsed,
 * after which this instance sends all threads to the fallback. The reflected class and methods are
 * cached in static fields shared by all instances.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.os.Looper;
import android.os.Process;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 通过DdmVmInternal获取线程栈的工具
 */
public final class DdmStackTraceGetter implements IAnnotatedThreadStackTraceGetter {
    private static Method getThreadStatsMethod;
    private static Method getStackTraceByIdMethod;
    private static Class<?> vmInternalClass;
    private EmptyStackTraceGetter fallbackGetter;
    /**
     * Resolved lazily from the main Looper on the first call, then shared by every instance.
     */
    private static volatile Thread mainThread;
    /**
     * Per instance, and never cleared once set, so the reflective path is tried until its first
     * failure and never again.
     */
    volatile boolean fallbackUsed = false;

    /**
     * 通过DdmVmInternal获取主线程栈，失败后改用回退实现
     *
     * @param thread 目标线程
     * @return 主线程栈信息
     */
    @Nullable
    @Override
    public final AnnotatedStackTraceElement[] getAnnotatedThreadStackTrace(Thread thread) {
        if (thread == null) {
            return null;
        }
        if (!fallbackUsed) {
            if (mainThread == null) {
                synchronized (DdmStackTraceGetter.class) {
                    if (mainThread == null) {
                        mainThread = Looper.getMainLooper().getThread();
                    }
                }
            }
            // Threads other than the main thread skip the reflective path and fall through to the
            // fallback without setting fallbackUsed.
            if (thread.equals(mainThread)) {
                final Class vmClass = getVmInternalClass();
                if (vmClass != null) {
                    byte[] bytes1 = fetchThreadStats(vmClass);
                    if (bytes1 != null) {
                        try {
                            // On Linux the main thread's tid equals the process id, and that is
                            // how its record is recognised below.
                            final int processId = Process.myPid();
                            // 数据由4字节头部和若干14字节的线程记录组成:
                            // int id, byte, int tid, int, int, byte
                            final ByteBuffer byteBuffer = ByteBuffer.wrap(bytes1);
                            byteBuffer.order(ByteOrder.BIG_ENDIAN);
                            // 跳过4字节头部
                            byteBuffer.get();
                            byteBuffer.get();
                            byteBuffer.get();
                            byteBuffer.get();
                            int mainThreadId = -1;
                            // With the 4-byte header gone, a 46-byte block leaves 42 bytes, which
                            // is three 14-byte records; a trailing fragment shorter than 14 bytes
                            // is never read.
                            while (byteBuffer.remaining() >= 14) { // 14 是一组的总长度
                                int id = byteBuffer.getInt();
                                byteBuffer.get();// 状态字节跳过
                                int processIdSegment = byteBuffer.getInt();
                                byteBuffer.getInt();// 跳过
                                byteBuffer.getInt();// 跳过
                                byteBuffer.get();// 跳过
                                if (processIdSegment == processId) {// tid与当前进程pid相同的即为主线程
                                    mainThreadId = id;
                                    break;
                                }
                            }
                            // An id of 0 or below counts as not found. Whatever
                            // fetchStackTraceById returns, including null, is returned directly
                            // without touching fallbackUsed.
                            if (mainThreadId > 0) {
                                return fetchStackTraceById(mainThreadId, vmClass);
                            } else {
                                ACLog.warn("mainThreadId not found, fail");
                            }
                        } catch (Exception e) {
                            // An Exception thrown while parsing or by fetchStackTraceById is
                            // logged here, and control then falls through to the fallback below.
                            ACLog.i("getStackTraceById fail, " + e.getLocalizedMessage(), e);
                        }
                    } else  {
                        ACLog.warn("getThreadStats fail, fail");
                    }
                } else {
                    ACLog.warn("VMInternal class find fail");
                }
                ACLog.warn("getStackTraceById fail, fallback");
                fallbackUsed = true;
            }
        }
        return getFallbackGetter().getAnnotatedThreadStackTrace(thread);
    }

    /**
     * Created lazily under this instance's lock on the first fallback request.
     */
    private EmptyStackTraceGetter getFallbackGetter() {
        if (fallbackGetter == null) {
            synchronized (this) {
                if (fallbackGetter == null) {
                    fallbackGetter = new EmptyStackTraceGetter();
                }
            }
        }
        return fallbackGetter;
    }

    /**
     * If the class cannot be found, null is returned and the field stays null, so the lookup is
     * attempted again on the next call.
     */
    private static Class<?> getVmInternalClass() {
        if (vmInternalClass == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (vmInternalClass == null) {
                    try {
                        vmInternalClass = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
                    } catch (ClassNotFoundException e) {
                        ACLog.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        return vmInternalClass;
    }

    /**
     * 按线程id获取线程栈
     *
     * @param id      线程id
     * @param vmClass DdmVmInternal类
     * @return 指定线程栈信息
     * @throws ANRCanaryException
     */
    public static AnnotatedStackTraceElement[] fetchStackTraceById(int id, Class vmClass) {
        // The method is looked up on whichever vmClass the first call supplies and then reused; if
        // findMethod gives null, the lookup is repeated on every call.
        if (getStackTraceByIdMethod == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (getStackTraceByIdMethod == null) {
                    getStackTraceByIdMethod = MethodInvoker.findMethod(vmClass, "getStackTraceById", int.class);
                }
            }
        }
        if (getStackTraceByIdMethod != null) {
            try {
                Object object = getStackTraceByIdMethod.invoke(null, id);
                // StackTraceElement[] -> Object result, 不是数组Fail
                if (object == null) {
                    ACLog.warn("getStackTraceById null, fail");
                    return null;
                } else if (object.getClass().isArray()) {
                    Object[] objects = (Object[]) object;
                    if (!ACUtils.isArrayEmpty(objects)) {
                        final ArrayList<AnnotatedStackTraceElement> list = new ArrayList<>();
                        for (Object o : objects) {
                            if (o instanceof StackTraceElement) {
                                list.add(new AnnotatedStackTraceElement((StackTraceElement) o));
                            }
                        }
                        return list.toArray(new AnnotatedStackTraceElement[0]);
                    }
                    return null;
                } else {
                    ACLog.warn("getStackTraceById invoke result not array, fail");
                }
            } catch (Exception e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        } else {
            ACLog.warn("getStackTraceById method find fail");
        }
        // Reached when the method is missing, the result is not an array, or invoking or copying
        // throws; a null result returns null instead of reaching this line.
        throw new ANRCanaryException("getStackTraceById execute fail");
    }

    /**
     * Returns the raw thread-stats block, or null when the method is missing, the result is null
     * or not an array, or the invocation or the byte[] cast throws.
     */
    public static byte[] fetchThreadStats(Class vmClass) {
        if (getThreadStatsMethod == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (getThreadStatsMethod == null) {
                    getThreadStatsMethod = MethodInvoker.findMethod(vmClass, "getThreadStats");
                }
            }
        }
        if (getThreadStatsMethod != null) {
            try {
                Object object = getThreadStatsMethod.invoke(null);
                if (object == null || !object.getClass().isArray()) {
                    ACLog.warn("getThreadStatsMethod invoke result not array, fail");
                } else  {
                    return (byte[]) object;
                }
            } catch (Exception e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        } else {
            ACLog.warn("getThreadStatsMethod method find fail");
        }
        return null;
    }
}
