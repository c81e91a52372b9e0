/*
 * Reduces a StackTraceElement to a short class-and-method key, or to one of two marker results,
 * using the ordered prefix rules in ignoreRules. resolveFrame turns the frame into its text form
 * and takes the type of the first rule whose matches accepts it. It returns EMPTY for ELEMENT and
 * TOP_ELEMENT and IGNORED for BOTTOM. Otherwise it returns the class name cut at the first '$',
 * followed by the method name cut the same way unless the rule is ELEMENT_METHOD.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import static com.alibaba.android.dingtalk.anrcanary.base.aggre.IgnoreType.BOTTOM;
import static com.alibaba.android.dingtalk.anrcanary.base.aggre.IgnoreType.ELEMENT;
import static com.alibaba.android.dingtalk.anrcanary.base.aggre.IgnoreType.ELEMENT_METHOD;
import static com.alibaba.android.dingtalk.anrcanary.base.aggre.IgnoreType.TOP_ELEMENT;

import java.util.ArrayList;

public final class StackAggregator {
    /**
     * The list is searched in insertion order and the first match wins, so the specific BOTTOM
     * entries must stay ahead of the broad TOP_ELEMENT package prefixes; for example
     * java.lang.Thread.run hits its BOTTOM rule before the java.lang TOP_ELEMENT rule.
     */
    public static final ArrayList<AggregateRecord> ignoreRules;

    static {
        new AggregateMonitor();
        ignoreRules = new ArrayList<>();

        ignoreRules.add(new AggregateRecord(BOTTOM, "android.app.Instrumentation"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "android.os.Handler.handleCallback"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "android.os.Handler.dispatchMessage"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "android.os.HandlerThread.run"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "android.view.Choreographer"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "android.view.ViewRootImpl$TraversalRunnable.run"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "com.android.internal.os.RuntimeInit"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "com.android.internal.os.ZygoteInit"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "com.android.internal.policy.DecorView"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "java.lang.Thread.run"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "java.util.concurrent.ThreadPoolExecutor$Worker.run"));
        ignoreRules.add(new AggregateRecord(BOTTOM, "java.util.TimerThread.run"));

        ignoreRules.add(new AggregateRecord(ELEMENT, "android.net.IConnectivityManager"));
        ignoreRules.add(new AggregateRecord(ELEMENT, "android.widget.AbsListView"));
        ignoreRules.add(new AggregateRecord(ELEMENT, "android.widget.HwAbsListView"));
        ignoreRules.add(new AggregateRecord(ELEMENT_METHOD, "android.widget.ListView"));

        // TOP_ELEMENT prefixes only match when resolveFrame is called with recursive true;
        // otherwise a frame such as java.lang.Object.wait finds no rule and is kept as
        // java.lang.Object.wait.
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "android.app"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "android.content"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "android.os"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "android.text"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "android.view"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "dalvik.system"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "java.io"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "java.lang"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "java.util"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "jdk.internal"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "libcore.io"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "sun.misc"));
        ignoreRules.add(new AggregateRecord(TOP_ELEMENT, "sun.nio"));
    }

    public static AggregateResult resolveFrame(StackTraceElement frame, boolean recursive) {
        if (frame == null) {
            return AggregateResult.EMPTY;
        }

        // Rules are tested against the frame's full text form, so a prefix may name a package, a
        // class or a class plus method.
        String line = frame.toString();
        IgnoreType type = IgnoreType.NONE;
        for (AggregateRecord record : ignoreRules) {
            if (record.matches(line, recursive)) {
                type = record.getType();
                break;
            }
        }
        // 忽略当前帧
        if (IgnoreType.ELEMENT.equals(type) || IgnoreType.TOP_ELEMENT.equals(type)) {
            return AggregateResult.EMPTY;
        }
        // 栈底帧
        if (IgnoreType.BOTTOM.equals(type)) {
            return AggregateResult.IGNORED;
        }
        // 元素和方法规则
        boolean ignoreMethod = IgnoreType.ELEMENT_METHOD.equals(type);
        StringBuilder buffer = new StringBuilder();
        String className = frame.getClassName();
        // Only the part before the first '$' is kept in both names, so class com.example.Bar$Inner
        // with method lambda$onClick$0 becomes com.example.Bar.lambda, folding inner classes and
        // lambdas into one key.
        if (className.contains("$")) {
            className = className.substring(0, className.indexOf("$"));
        }
        buffer.append(className);
        // ELEMENT_METHOD keeps just the class, so any android.widget.ListView method reduces to
        // android.widget.ListView.
        if (!ignoreMethod) {
            buffer.append(".");
            String frameName = frame.getMethodName();
            if (frameName.contains("$")) {
                frameName = frameName.substring(0, frameName.indexOf("$"));
            }
            buffer.append(frameName);
        }
        return new AggregateResult(buffer.toString());
    }
}
