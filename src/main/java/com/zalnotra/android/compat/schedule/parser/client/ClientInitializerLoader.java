/*
 * Finds client initializer classes declared in the app's manifest meta-data and wires them into
 * LazScheduleExpression. readMetaDataClasses instantiates each class named by a meta-data key
 * whose value is the string "ILazScheduleClientInitializer". initClients then calls init on each
 * with one shared map, registers the module it returns, and finally passes that map to
 * LazScheduleExpression.putParams.
 */
package com.zalnotra.android.compat.schedule.parser.client;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client initializers loader, resolve all implementation of
 * {@link ILazScheduleClientInitializer}, init them and add to the
 * params.
 */

public final class ClientInitializerLoader {

    /**
     * Needs a class with an accessible no-argument constructor that implements
     * ILazScheduleClientInitializer. Every failure is thrown as an unchecked exception, which
     * stops readMetaDataClasses and reaches the outer catch in initClients.
     */
    private static ILazScheduleClientInitializer loadInitializer(String className) {
        Class<?> initializerClass;
        try {
            initializerClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(
                "Unable to find ILazScheduleClientInitializer implementation", e);
        }

        Object initializer;
        try {
            initializer = initializerClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(
                "Unable to instantiate ILazScheduleClientInitializer implementation for "
                    + initializerClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                "Unable to instantiate ILazScheduleClientInitializer implementation for "
                    + initializerClass, e);
        }

        if (!(initializer instanceof ILazScheduleClientInitializer)) {
            throw new RuntimeException(
                "Expected instanceof ILazScheduleClientInitializer, but found: " + initializer);
        }
        return (ILazScheduleClientInitializer) initializer;
    }

    /**
     * <p>
     * ATTENTION!!! keep in mind that all parameters are shared among modules, so any of these
     * modules may modify the content of params.
     * </p>
     *
     * @param app android app
     */
    public static void initClients(Application app) {
        if (null == app) {
            return;
        }
        // One map is passed to every initializer in turn, so a later initializer can read or
        // overwrite what an earlier one put in.
        HashMap<Object, Object> initParams = new HashMap<>();
        try {
            List<ILazScheduleClientInitializer> clientInitializers = readMetaDataClasses(app);
            if (!clientInitializers.isEmpty()) {
                for (ILazScheduleClientInitializer moduleInitializer : clientInitializers) {
                    if (null == moduleInitializer) {
                        continue;
                    }
                    // init runs before registerModule. A failure in one initializer is reported as
                    // event 2006, and the loop moves on to the next.
                    try {
                        moduleInitializer.init(initParams);
                        ScheduleModule module = moduleInitializer.registerModule();
                        LazScheduleExpression.registerClient(module);
                    } catch (Exception e) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSchedule.ClientInitializer", "init ILazScheduleClientInitializer failed", e);
                        ScheduleMonitor.commitEvent("2006", "init ILazScheduleClientInitializer failed: " + e.getMessage());
                    }
                }
            }
        } catch (Throwable e) {
            // A failure while reading meta-data or loading any class loses the whole list, so no
            // initializer runs; it is reported as event 2005.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSchedule.ClientInitializer", "init ILazScheduleClientInitializer failed", e);
            ScheduleMonitor.commitEvent("2005", "init ILazScheduleClientInitializer failed: " + e.getMessage());
        }
        // Runs after either catch too, so LazScheduleExpression gets the map even when it is
        // empty.
        LazScheduleExpression.putParams(initParams);
    }

    private static ArrayList<ILazScheduleClientInitializer> readMetaDataClasses(Application app) {
        ArrayList<ILazScheduleClientInitializer> initializerList = new ArrayList<>();
        try {
            final ApplicationInfo ai = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Set<String> keys = ai.metaData.keySet();
                for (String key : keys) {
                    // The meta-data key is the class name and the value marks it; entries with
                    // other values are ignored.
                    if ("ILazScheduleClientInitializer".equals(ai.metaData.get(key))) {
                        ILazScheduleClientInitializer clientInitializer = loadInitializer(key);
                        initializerList.add(clientInitializer);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only if the app's own package info can't be found; initClients catches it and
            // reports event 2005.
            throw new RuntimeException(
                "Unable to find metadata to parse ILazScheduleClientInitializer", e);
        }
        return initializerList;
    }

}
