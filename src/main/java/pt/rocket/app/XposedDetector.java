/*
 * Looks for signs of hooking frameworks and app-virtualization containers in the running process
 * and records the outcome in static fields. startDetecting is the entry point and runs at most one
 * detection per process. It first scans the call stack against a list of package names, then
 * inspects the member caches of a loadable XposedHelpers class, then asks an on-device
 * XposedBridge jar for its version. The first hit sets sXposedStatus to 1, stores the matching
 * name in sCurrentXPName and calls AnrSwitch.setCrashBackup.
 */
package pt.rocket.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils;
import com.zalnotra.android.anr.AnrSwitch;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class XposedDetector {
    private static final int INSTALLED = 1;
    private static final int NOT_INSTALLED = 0;
    /**
     * Detection state: -1 means startDetecting has not run yet, 0 means nothing was found or a
     * check threw, and 1 means a framework was found.
     */
    public static int sXposedStatus = -1;
    /**
     * Cached result of getXposedVersion; it stays null until a version call returns a non-null
     * value.
     */
    public static Integer sXposedVersion;
    public static String sCurrentXPName;
    /**
     * Replaced on each isXposedActive call and filled with the scanned frame class names, each
     * followed by ";", up to and including the frame that matched.
     */
    public static StringBuilder stack = new StringBuilder();

    /**
     * Returns true when any frame of the current call stack belongs to a class whose fully
     * qualified name contains a listed name, and stores the entry that matched in sCurrentXPName.
     * The stack comes from a fresh Throwable, so it lists the callers of this method.
     */
    public static boolean isXposedActive(Context context) {
        StackTraceElement[] callStack = new Throwable().getStackTrace();
        if (callStack == null || callStack.length == 0) {
            return false;
        }
        // stack is reset here so it never mixes frames from an earlier call.
        stack = new StringBuilder();
        ArrayList<String> badList = new ArrayList<>();
        badList.add("de.robv.android.xposed");
        badList.add("com.swift.sandhook");
        badList.add("com.lody.virtual");
        badList.add("io.va.vxposed");
        badList.add("com.doubleagent");
        ReasonLogUtils.addFourStrings(badList, "com.m.ms.virtualvariable", "me.weishu.exp", "com.common.shdownlisteners", "com.lbe.parallel");
        ReasonLogUtils.addFourStrings(badList, "com.parallel.space", "com.sys.swhone.service", "io.va.exposed", "com.elderdrivers.riru");
        badList.add("huawei.android.security.secai.hookcase");
        badList.add("com.bly.chaos.plugin");
        badList.add("top.canyie.pine");

        // extra entries may be supplied as a semicolon separated list in shared preferences
        String aDef = "";
        String value = null;
        try {
            // MODE_MULTI_PROCESS makes SharedPreferences reload the file, so a value written by
            // another process of the app is picked up.
            SharedPreferences aPre = context.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
            if (aPre != null) {
                value = aPre.getString("arise_block_trace", aDef);
            }

        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(value)) {
            // Each ";"-separated token becomes another list entry; for example "a.b;c.d" adds two
            // entries.
            String[] temp = value.split(";");
            if (temp != null && temp.length > 0) {
                Collections.addAll(badList, temp);
            }
        }

        StackTraceElement e;
        for (StackTraceElement aCallStack : callStack) {
            e = aCallStack;
            if (e != null) {
                String frame = e.getClassName();
                // Core framework frames on the startup call path are skipped, so they are neither
                // matched nor written to stack.
                if (frame != null && !"android.app.ActivityThread".equals(frame) && !"android.app.LoadedApk".equals(frame) &&
                        !"android.app.Instrumentation".equals(frame) && !"android.app.Application".equals(frame) && !"android.os.Handler".equals(frame)) {
                    stack.append(frame).append(";");

                    for (String badName : badList) {
                        // Matching is by substring, not prefix, so a listed name found anywhere in
                        // the class name counts, and the first list entry that matches wins.
                        if (frame.contains(badName)) {
                            sCurrentXPName = badName;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the version reported by XposedBridge.getXposedVersion() from
     * /system/framework/XposedBridge.jar. It returns null when that jar is absent, when the SDK is
     * above O_MR1, or when any step throws. A non-null result is cached in sXposedVersion and
     * returned directly on later calls.
     */
    public static Integer getXposedVersion(Context context) {
        Integer version = null;
        try {
            if (sXposedVersion != null) {
                return sXposedVersion;
            }
            // Get version from XposedBridge class by calling static method getXposedVersion()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                return null;
            }

            final File bridgeJar = new File("/system/framework/XposedBridge.jar");
            if (!bridgeJar.exists()) {
                return null;
            }
            final File dexDir = context.getDir("dex", 0);
            // The jar gets its own DexClassLoader, which writes optimized output to the app's
            // private "dex" directory and has the system class loader as its parent, so the class
            // is resolved from the jar.
            final DexClassLoader classLoader = new DexClassLoader(bridgeJar.getPath(), dexDir.getPath(), null, ClassLoader.getSystemClassLoader());
            Class<?> xposedBridgeClass = classLoader.loadClass("de.robv.android.xposed.XposedBridge");
            if (xposedBridgeClass == null) {
                return null;
            }
            final Method declaredMethod = xposedBridgeClass.getDeclaredMethod("getXposedVersion");
            if (declaredMethod != null) {
                // The method is static, so invoke gets a null receiver. A result that is not an
                // Integer ends in the catch below, and null is returned.
                declaredMethod.setAccessible(true);
                version = (Integer) declaredMethod.invoke(null);
                sXposedVersion = version;
            }
        } catch (Throwable ignored) {
        }
        return version;
    }

    /**
     * Reads the instance field fieldName from object by reflection, treats it as a String-keyed
     * HashMap, and returns true when any lowercased key contains a hard-coded substring or matches
     * ".*(className).*". It returns false when object is null or the field is missing, not a map,
     * or empty. className acts as a regex group against lowercased keys, so "foo|bar" matches keys
     * containing either, while upper-case letters in className never match.
     */
    private static boolean isCh(Object object, String fieldName, String className) {
        if (object == null) {
            return false;
        }
        Set<String> keyList;
        keyList = null;
        try {
            Field xC = object.getClass().getDeclaredField(fieldName);
            xC.setAccessible(true);
            HashMap<String, Object> clzCache = (HashMap<String, Object>) xC.get(object);
            keyList = clzCache.keySet();
        } catch (Throwable ignored) {
        }
        if (keyList == null || keyList.isEmpty()) {
            return false;
        }
        try {
            for (String string : keyList) {
                String key = string.toLowerCase();
                if (key.contains("alibaba")) {
                    return true;
                }
                if (!TextUtils.isEmpty(className) && key.matches(".*(" + className + ").*")) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Loads XposedHelpers through classLoader and creates an instance with its no-argument
     * constructor. It then checks fieldCache, methodCache and constructorCache in that order and
     * stops at the first hit. Any failure, such as the class being absent, gives false.
     */
    private static boolean isHook(ClassLoader classLoader, String className) {
        try {
            Class<?> xC = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
            Object xposedHelpers = xC.newInstance();
            return isCh(xposedHelpers, "fieldCache", className) || isCh(xposedHelpers, "methodCache", className) || isCh(xposedHelpers, "constructorCache", className);
        } catch (Throwable ignored) {

        }
        return false;
    }

    public static void startDetecting(Context context) {
        // A result of 0 from AnrSwitch.getIntPref for key "arise_black_detector" turns detection
        // off; INSTALLED is passed as the first argument.
        if (AnrSwitch.getIntPref(INSTALLED, "arise_black_detector", context) == 0) {
            return;
        }

        // Any value other than -1 means an earlier call already ran, so detection happens once per
        // process.
        if (XposedDetector.sXposedStatus != -1) {
            return;
        }

        try {
            // Set before the checks so a later call returns early, even when every check finds
            // nothing or the version check returns null.
            XposedDetector.sXposedStatus = NOT_INSTALLED;

            if (XposedDetector.isXposedActive(context)) {
                XposedDetector.sXposedStatus = INSTALLED;
            } else if (XposedDetector.isHook(ClassLoader.getSystemClassLoader(), null)) {
                XposedDetector.sXposedStatus = INSTALLED;
                XposedDetector.sCurrentXPName = "de.robv.android.xposed.XposedBridge";
            } else {
                Integer aXV = XposedDetector.getXposedVersion(context);
                if (aXV == null) {
                    return;
                }
                XposedDetector.sXposedStatus = INSTALLED;
                // For example, a reported version of 89 gives
                // "de.robv.android.xposed.XposedBridge:89".
                XposedDetector.sCurrentXPName = "de.robv.android.xposed.XposedBridge" + ":" + aXV.toString();
            }

            // Reached only after one of the three checks set INSTALLED, because the early return
            // above skips it when nothing was found.
            AnrSwitch.setCrashBackup(context, true);

        } catch (Throwable ignored) {
            // If anything throws, including setCrashBackup after a hit, the status drops back to 0
            // and stays there, since -1 is never restored.
            XposedDetector.sXposedStatus = NOT_INSTALLED;
        }
    }
}
