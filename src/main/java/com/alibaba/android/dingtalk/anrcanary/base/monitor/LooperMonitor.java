/*
 * Watches the main looper for jank through two hooks. A LooperPrinter is set as the looper's
 * message-logging printer, and its dispatch and finish lines become start/end events. An
 * IdleHandlerArrayList is swapped in via reflection for the queue's idle-handler list; it wraps
 * each handler so that its queueIdle is bracketed by start/end events. Both hooks feed
 * dispatchToTasks, which pairs onStart/onEnd on the registered LooperListeners through each
 * listener's running flag. start installs the hooks and registers the monitor as an idle handler
 * that reinstalls them once 30 seconds have passed; stopImpl restores the original printer and
 * list.
 */
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import android.os.Looper;
import android.os.MessageQueue;
import android.os.MessageQueue.IdleHandler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.FieldAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LooperMonitor implements MessageQueue.IdleHandler {
    /**
     * The single monitor, bound to the main looper when the class loads and returned by
     * getInstance.
     */
    private static final LooperMonitor instance;

    //获取主线程的消息监听器
    static {
        ConcurrentHashMap<Looper, LooperMonitor> map = new ConcurrentHashMap<>();
        Looper mainLooper = Looper.getMainLooper();
        LooperMonitor monitor = map.get(mainLooper);
        if (monitor == null) {
            monitor = new LooperMonitor(mainLooper);
            map.put(mainLooper, monitor);
        }
        instance = monitor;
    }

    private final Looper looper;

    /**
     * Listeners notified by dispatchToTasks. Both adding and dispatching synchronize on this set,
     * so a listener added mid-dispatch waits until that pass finishes.
     */
    private final HashSet<LooperListener> tasks = new HashSet<>();
    //定时更新Printer
    private LooperPrinter printer;
    //定时更新IdleHandleList
    private IdleHandlerArrayList idleHandlers;
    /**
     * Uptime in ms of the last printer reinstall; queueIdle compares against it so the hooks rerun
     * at most once per 30000 ms.
     */
    private long lastResetTime = 0;
    //没有start状态
    private boolean notStarted = true;
    //已停止状态
    private boolean stopped = false;

    /**
     * Set for good once reading mLogging by reflection throws. Later resetPrinter calls then skip
     * the read and install a printer that has no original to forward to.
     */
    private static boolean printerReflectError = false;
    /**
     * Set for good once any step of hooking or unhooking the idle-handler list throws; both
     * methods then return at once.
     */
    private static boolean idleHandlerReflectError = false;

    /**
     * 替换掉原有的printer，对其方法进行HOOK，可以实现卡顿检测
     */
    private class LooperPrinter implements Printer {
        /**
         * The printer installed before this one. Each line is forwarded to it first, and stopImpl
         * puts it back.
         */
        public Printer mOriginPrinter;
        /**
         * checked and valid record the one-time test of whether the looper's lines carry the
         * '>>>'/'<<<' markers that the start/end split relies on.
         */
        boolean checked = false;
        boolean valid = false;

        LooperPrinter(Printer originPrinter) {
            mOriginPrinter = originPrinter;
        }

        @Override
        public final void println(String message) {
            // Empty lines are neither forwarded nor counted toward the one-time validity check.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (mOriginPrinter != null) {
                // Forwarding to itself would recurse without end, so a self-reference throws in
                // debug builds and otherwise drops the line.
                if (mOriginPrinter == this) {
                    if (ACUtils.isDebug()) {
                        throw new RuntimeException("ANRCanary origin == this");
                    }

                    ACLog.error("ANRCanary origin == this");
                    return;
                }
                mOriginPrinter.println(message);
            }
            // Only the first non-empty line decides validity. For example, Looper's '>>>>>
            // Dispatching to ...' passes and reports SUCCESS once, while an unrelated first line
            // turns off event dispatch for this printer instance.
            if (!checked) { // just check once
                valid = message.contains(">>>") || message.contains("<<<");
                checked = true;
                if (valid) {
                    ViabilityManager.getInstance().notifyViability(ViabilityType.MAIN_LOOPER_HOOK, ViabilityResult.SUCCESS, 0);
                } else {
                    if (ACUtils.isDebug()) {
                        throw new ANRCanaryException("[println] Printer is inValid! messageStr:" + message);
                    }
                    ACLog.error("[println] Printer is inValid! messageStr:" + message);
                    ViabilityManager.getInstance().notifyViability(ViabilityType.MAIN_LOOPER_HOOK, ViabilityResult.FAIL, 0);
                }
            }
            if (valid) {
                // Lines containing '>>>' open an event and all other valid lines close it; the
                // line itself serves as the tag.
                dispatchToTasks(LooperMonitor.this, message.contains(">>>"), message);
            }
        }
    }

    /**
     * 替换掉原有的mIdleHandlers，可以实现IdleHandler的分发监听
     */
    private static class IdleHandlerArrayList extends ArrayList<IdleHandler> {
        private final LooperMonitor mOut;
        /**
         * The queue's original list. Every add and remove keeps it holding the unwrapped handlers,
         * so unhookIdleHandlers can put it back with current contents.
         */
        private final ArrayList<IdleHandler> mOriginIdleHandles;
        /**
         * Maps each unwrapped handler to its wrapper. This lets a removal by the raw handler, as
         * MessageQueue.removeIdleHandler does, find the entry actually stored here.
         */
        private final Map<IdleHandler, IdleHandlerWrapper> mMap = new ConcurrentHashMap<>();

        IdleHandlerArrayList(LooperMonitor out, ArrayList<IdleHandler> originIdleHandles) {
            mOut = out;
            mOriginIdleHandles = originIdleHandles;
            // Copies the current handlers as wrappers. Null entries and entries already wrapped
            // are left out of this list, while the original list keeps them.
            for (IdleHandler mOriginIdleHandle : originIdleHandles) {
                if (mOriginIdleHandle == null || mOriginIdleHandle instanceof IdleHandlerWrapper) {
                    continue;
                }
                IdleHandlerWrapper wrapper = new IdleHandlerWrapper(mOut, mOriginIdleHandle);
                mMap.put(mOriginIdleHandle, wrapper);
                super.add(wrapper);
            }
        }

        @Override
        public boolean add(IdleHandler et) {
            if (et == null) {
                return false;
            }
            // A wrapper is stored as is. A raw handler is wrapped, recorded in the map and also
            // appended to the original list.
            if (et instanceof IdleHandlerWrapper) {
                return super.add(et);
            } else {
                IdleHandlerWrapper wrapper = new IdleHandlerWrapper(mOut, et);
                mMap.put(et, wrapper);
                mOriginIdleHandles.add(et);
                return super.add(wrapper);
            }
        }

        @Override
        public boolean remove(@Nullable Object o) {
            // Removal is tried in order: by wrapper, by raw handler via the map, by asking proxy
            // keys whether they stand for the target, and finally as a plain list removal.
            if (o instanceof IdleHandlerWrapper) {
                IdleHandler realIdleHandle = ((IdleHandlerWrapper) o).handler;
                mMap.remove(realIdleHandle);
                mOriginIdleHandles.remove(realIdleHandle);
                return super.remove(o);
            }
            IdleHandlerWrapper wrapper = o == null ? null : mMap.remove(o);
            if (wrapper != null) {
                mOriginIdleHandles.remove(wrapper.handler);
                return super.remove(wrapper);
            }
            // This path covers a handler that reached the list already wrapped in another hook's
            // IdleHandlerProxy, so the raw object passed to remove is not itself a key.
            if (o instanceof IdleHandler) {
                IdleHandler target = (IdleHandler) o;
                //对实现了IdleHandlerProxy的包装类做处理，防止已经Hook之后，我们自己的IdleHandle无法进行移除
                Set<Entry<IdleHandler, IdleHandlerWrapper>> entrySet = mMap.entrySet();
                for (Entry<IdleHandler, IdleHandlerWrapper> entry : entrySet) {
                    IdleHandler key = entry.getKey();
                    if (key instanceof IdleHandlerProxy) {
                        if (matchesSafely((IdleHandlerProxy) key, target)) {
                            mMap.remove(key);
                            mOriginIdleHandles.remove(key);
                            return super.remove(entry.getValue());
                        }
                    } else if (!ACUtils.isRelease()) {
                        Class<? extends ArrayList> aClass = mOriginIdleHandles.getClass();
                        if (aClass.equals(IdleHandlerArrayList.class) || aClass.equals(ArrayList.class)) {
                            continue;
                        }
                        throw new ANRCanaryException("Repeat hook MessageQueue's mIdleHandlers, but IdleHandler's Proxy class not implement IIdleHandlerProxy, mIdleHandlers type is " + aClass);
                    }
                }
            }

            // Nothing matched, so a plain list removal is done, which returns false when o is
            // absent.
            return super.remove(o);
        }
    }

    //捕获matches方法抛出的异常，出错时视为不匹配
    private static boolean matchesSafely(IdleHandlerProxy idleHandle, IdleHandler target) {
        boolean b = false;
        try {
            b = idleHandle.matches(target);
        } catch (Throwable e) {
            ACLog.exception(e.getLocalizedMessage(), e);
        }
        return b;
    }

    /**
     * 我们使用的消息队列IdleHandle，增加了标记，使用这个对IdleHandle包装的类，可以在Hook之后删除掉我们之前添加的IdleHandle
     */
    private static final class IdleHandlerWrapper implements IdleHandlerProxy {
        /**
         * The wrapped handler. Its queueIdle result is passed through unchanged, so MessageQueue
         * still drops handlers that return false.
         */
        private final IdleHandler handler;
        /**
         * Passed as the onStart tag, e.g. 'IdleHandler:' followed by the handler's class name.
         */
        private final String tag;
        /**
         * Held weakly; if the monitor is gone, the handler still runs, just without events.
         */
        private final WeakReference<LooperMonitor> monitorRef;

        IdleHandlerWrapper(LooperMonitor out, IdleHandler realIdleHandle) {
            this.monitorRef = new WeakReference<>(out);
            this.handler = realIdleHandle;
            this.tag = "IdleHandler:" + (realIdleHandle == null ? "null" : realIdleHandle.getClass().getName());
        }

        @Override
        public final boolean matches(IdleHandler otherIdleHandle) {
            // Nested proxies are asked in turn, so a chain of wrappers resolves to the innermost
            // handler; otherwise plain equals decides.
            if (handler instanceof IdleHandlerProxy) {
                return matchesSafely((IdleHandlerProxy) handler, otherIdleHandle);
            } else {
                return handler.equals(otherIdleHandle);
            }
        }

        @Override
        public final boolean queueIdle() {
            // Events bracket the real call. The monitor's own queueIdle, once registered through
            // the hooked list, is wrapped too and so is reported.
            LooperMonitor looperTask = monitorRef.get();
            if (looperTask != null) {
                dispatchToTasks(looperTask, true, tag);
            }
            boolean result = handler.queueIdle();
            if (looperTask != null) {
                dispatchToTasks(looperTask, false, tag);
            }
            return result;
        }


    }

    /**
     * Goes through the queue, so once the list is hooked the raw monitor is found by
     * IdleHandlerArrayList.remove's map lookup.
     */
    private synchronized void removeIdleHandler(Looper looper) {
        MessageQueue messageQueue = ACUtils.getMessageQueue(looper);
        if (messageQueue != null) {
            messageQueue.removeIdleHandler(this);
        }
    }

    /**
     * When the list is hooked, MessageQueue.addIdleHandler appends through
     * IdleHandlerArrayList.add, so the monitor itself gets wrapped.
     */
    private synchronized void registerIdleHandler(Looper looper) {
        MessageQueue messageQueue = ACUtils.getMessageQueue(looper);
        if (messageQueue != null) {
            messageQueue.addIdleHandler(this);
        }
    }


    private LooperMonitor(Looper looper) {
        super();
        Objects.requireNonNull(looper);
        this.looper = looper;
    }

    @Override
    public final boolean queueIdle() {
        long now = SystemClock.uptimeMillis();
        // Example: start at uptime 10000 sets lastResetTime to 10000. Idle passes before 40000 do
        // nothing, and the first pass at or after 40000 reinstalls any hook that was replaced.
        if (now - lastResetTime >= 30000) {
            resetPrinter();
            hookIdleHandlers();
            lastResetTime = SystemClock.uptimeMillis();
        }
        // Returning true keeps the monitor registered for every later idle pass.
        return true;
    }

    public static LooperMonitor getInstance() {
        return instance;
    }

    /**
     * dispatch 消息到各个业务的监听器
     */
    private static void dispatchToTasks(LooperMonitor looperMonitor, boolean isStart, String message) {
        // After stopImpl, no events reach listeners.
        if (looperMonitor.stopped) {
            return;
        }
        synchronized (looperMonitor.tasks) {
            try {
                Iterator<LooperListener> iterator = looperMonitor.tasks.iterator();
                while (iterator.hasNext()) {
                    LooperListener listener = iterator.next();
                    // The running flag keeps calls paired: a start while running and an end while
                    // not running are ignored, so repeated markers yield one onStart per onEnd.
                    if (isStart) {
                        if (!listener.running) {
                            listener.running = true;
                            try {
                                listener.onStart(message);
                            } catch (Throwable throwable) {
                                ACLog.exception(throwable.getLocalizedMessage(), throwable);
                            }
                        }
                    } else if (listener.running) {
                        listener.running = false;
                        try {
                            listener.onEnd();
                        } catch (Throwable throwable) {
                            ACLog.exception(throwable.getLocalizedMessage(), throwable);
                        }
                    }
                }
            } catch (Throwable throwable) {
                ACLog.exception(throwable.getLocalizedMessage(), throwable);
            }
            // If start was never called, the first end event tears the hooks down, so a printer
            // installed through resetPrinter alone does not stay.
            if (!isStart && looperMonitor.notStarted) {
                looperMonitor.stopImpl();
            }
        }

    }

    /**
     * Puts the saved original list back into the main queue; that list holds the raw handlers,
     * kept in step by the hooked list.
     */
    private void unhookIdleHandlers() {
        try {
            if (idleHandlerReflectError) {
                ACLog.error("[unhookIdleHandlerList] isReflectError");
                return;
            }
            if (idleHandlers == null) {
                ACLog.error("[unhookIdleHandlerList] no hook before");
                return;
            }
            MessageQueue messageQueue = ACUtils.getMessageQueue(Looper.getMainLooper());
            if (messageQueue == null) {
                ACLog.error("[unhookIdleHandlerList] mainQueue is null");
                return;
            }
            if (idleHandlers != null && idleHandlers.mOriginIdleHandles != null) {
                boolean result = MethodInvoker.setIdleHandlers(MessageQueue.class, messageQueue, idleHandlers.mOriginIdleHandles);
                ACLog.info("[unhookIdleHandlerList] result = " + result + ", originIdleHandles = " + idleHandlers.mOriginIdleHandles.getClass().getName());
            } else {
                ACLog.error("[unhookIdleHandlerList] emptyIdleHandlerList");
            }
        } catch (Throwable t) {
            idleHandlerReflectError = true;
            ACLog.exception("[hookIdleHandlerList] " + t.getLocalizedMessage(), t);
        }
    }

    public final synchronized void resetPrinter() {
        Printer origin = null;
        try {
            if (!printerReflectError) {
                Class<? extends Looper> looperClass = looper.getClass();
                FieldAccessor<Printer> accessor = new FieldAccessor<>(looperClass, "mLogging");
                origin = accessor.getValue(looper);

                // Three cases. If our printer is still installed, return. Another printer with our
                // printer's class name is taken as a copy from another classloader and left alone.
                // Anything else, including the first call when printer is null, falls through to
                // install a new LooperPrinter wrapping origin.
                if (origin != printer || printer == null) {
                    if (origin == null || printer == null
                            || !origin.getClass().getName().equals(printer.getClass().getName())) {
                    } else {
                        ACLog.warn("LooperPrinter might be loaded by different classloader, " + "my = " + printer.getClass().getClassLoader()
                                + ", other = " + origin.getClass().getClassLoader());
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // On failure origin stays null, so the printer installed below forwards to nothing.
            printerReflectError = true;
            ACLog.exception("[resetPrinter] %s", e);
        }
        // A non-null printer here means something replaced it since the last install.
        if (printer != null) {
            ACLog.warn("maybe thread:" + looper.getThread().getName() + " printer[" + printer + "] was replace other[" + origin + "]!");
        }
        // The new printer wraps whatever printer is currently set, so existing logging keeps
        // receiving lines.
        Printer newPrinter = new LooperPrinter(origin);
        this.printer = (LooperPrinter) newPrinter;
        looper.setMessageLogging(printer);
        if (origin != null && ACUtils.isTestMode()) {
            ACLog.info("reset printer, originPrinter[" + origin + "] in " + looper.getThread().getName());
        }
        // Pushes the next periodic reinstall 30000 ms past now.
        lastResetTime = SystemClock.uptimeMillis();
    }

    private synchronized void hookIdleHandlers() {
        try {
            if (idleHandlerReflectError) {
                ACLog.error("[hookIdleHandlerList] isReflectError");
                return;
            }

            MessageQueue messageQueue = ACUtils.getMessageQueue(Looper.getMainLooper());
            if (messageQueue == null) {
                ACLog.error("[hookIdleHandlerList] mainQueue is null");
                return;
            }
            // Reads MessageQueue.mIdleHandlers reflectively; what it holds decides whether to
            // skip, adopt or wrap.
            Object originHandlerList = MethodInvoker.getFieldValue(MessageQueue.class, messageQueue, "mIdleHandlers");
            if (idleHandlers != null) {
                // If our list is still installed, there is nothing to do. A different object with
                // the same class name is taken as a copy from another classloader and left alone.
                if (originHandlerList == idleHandlers) {
                    return;
                }
                if (originHandlerList == null || !originHandlerList.getClass().getName().equals(idleHandlers.getClass().getName())) {
                } else {
                    ACLog.warn("IdleHandles might be loaded by different classloader" + ", my = " + idleHandlers.getClass().getClassLoader() + ", other = "
                            + originHandlerList.getClass().getClassLoader());
                    return;
                }
            }
            // A list of our own class already in place is adopted rather than wrapped a second
            // time.
            if (originHandlerList instanceof IdleHandlerArrayList) {
                idleHandlers = (IdleHandlerArrayList) originHandlerList;
            } else if (originHandlerList instanceof ArrayList) {
                //noinspection unchecked
                ArrayList<IdleHandler> originHandlers = (ArrayList<IdleHandler>) originHandlerList;
                // Built while holding the queue's lock, which MessageQueue's addIdleHandler and
                // removeIdleHandler also take, so the handler list cannot change during the copy.
                synchronized (messageQueue) {
                    idleHandlers = new IdleHandlerArrayList(this, originHandlers);
                }
                boolean result = MethodInvoker.setIdleHandlers(MessageQueue.class, messageQueue, idleHandlers);
                if (ACUtils.isTestMode()) {
                    ACLog.info("[hookIdleHandlerList] result = " + result + ", originHandlerList = " + originHandlerList.getClass());
                }
                // The result is posted only when ViabilityManager's shouldRunOnce agrees, and is
                // reported 30000 ms later on the main handler.
                if (ViabilityManager.getInstance().shouldRunOnce(ViabilityType.IDLE_HANDLER_HOOK)) {
                    //30s后上报hook结果
                    ACUtils.getMainHandler().postDelayed(new HookResultReporter(result), 30000);
                }
            } else { // illegal, shouldn`t be here
                // A null or non-ArrayList field is only logged, leaving the queue untouched.
                ACLog.error("[hookIdleHandlerList] errorOriginIdleHandles = " + (originHandlerList == null ? "null" : originHandlerList.getClass().getName()));
            }
        } catch (Throwable t) {
            // Any failure turns off idle-list hooking and unhooking for the rest of the process.
            idleHandlerReflectError = true;
            ACLog.exception("[hookIdleHandlerList] " + t.getLocalizedMessage(), t);
        }
    }

    /**
     * Undoes start: clears listeners, restores the original printer, unregisters the monitor and
     * restores the original idle list. stopped is set even when nothing was installed.
     */
    private synchronized void stopImpl() {
        if (printer != null || idleHandlers != null) {
            synchronized (tasks) {
                tasks.clear();
            }
            if (printer != null) {
                ACLog.info("LooperMonitor [stopImpl] " + looper.getThread().getName() + ", origin printer:" + printer.mOriginPrinter);
                looper.setMessageLogging(printer.mOriginPrinter);
                printer = null;
            }
            // Runs while the list is still hooked, so the raw monitor is matched through the map
            // before the original list is put back.
            removeIdleHandler(looper);
            if (idleHandlers != null) {
                unhookIdleHandlers();
                idleHandlers = null;
            }
        }
        stopped = true;
    }

    /**
     * A listener equal to one already present is not added again.
     */
    public final void addTask(LooperListener task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public final synchronized void start() {
        // Runs only once; later calls return here, even after stopImpl.
        if (!notStarted) {
            return;
        }
        notStarted = false;
        stopped = false;
        if (ACUtils.isTestMode()) {
            ACLog.info("LooperMonitor [start] " + looper.getThread().getName());
        }
        //重新设置我们自己的新的打印
        resetPrinter();
        //对消息队列的IdleHandle的list进行填装
        hookIdleHandlers();

        // Removing before adding keeps the monitor in the queue only once. The list is hooked by
        // now, so both calls pass through IdleHandlerArrayList.
        removeIdleHandler(looper);
        registerIdleHandler(looper);
    }

    /**
     * 一些业务关心的主线程事件，回调这个类中的方法，尤其是卡顿出现的时候
     */
    public static abstract class LooperListener {
        //标记事件状态
        boolean running;

        /**
         * Called when a message dispatch or idle handler begins, with the looper line or idle tag;
         * empty by default.
         */
        public void onStart(String tag) {

        }

        /**
         * Called when the matching dispatch or idle handler ends; empty by default.
         */
        public void onEnd() {

        }
    }
}
