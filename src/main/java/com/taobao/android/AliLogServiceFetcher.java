/*
 * Finds a logging service by reflection and caches it statically, so callers get an instance only
 * when the implementing class exists. The class name comes from dropping "Interface" from the
 * interface name. A static getInstance is preferred over the no-argument constructor, and
 * setLogService overrides the cache.
 */
package com.taobao.android;

import android.taobao.windvane.embed.a_2;

import java.lang.reflect.Method;

/**
 * 动态获取AliLogInterface的实例
 */
public class AliLogServiceFetcher {
    private static AliLogInterface service;

    /**
     * 通过生成实例或直接调用getInstance来拿到LogService，会有一个规则，例如AliLogInterface会去找
     * AliLog，如果存在AliLog则去拿到它的实例，如果不存在则直接返回null
     */
    public static AliLogInterface getLogService() {
        Object logServiceObject = service;
        if (logServiceObject == null) {
            String clzImplName = AliLogInterface.class.getName();
            if (clzImplName.endsWith("Interface")) {
                // For com.taobao.android.AliLogInterface this gives com.taobao.android.AliLog.
                clzImplName = clzImplName.replace("Interface", "");
            } else {
                clzImplName = a_2.a(clzImplName, "");
            }
            try {
                Class<?> clz = Class.forName(clzImplName);
                try {
                    Method method = clz.getDeclaredMethod("getInstance");
                    if (method != null) {
                        logServiceObject = method.invoke(null); // static method
                        // has no target
                    } else {
                        logServiceObject = null;
                    }
                } catch (Exception ex) {
                    // Reached when getInstance is missing or its call throws; if the constructor
                    // also fails, control drops to the outer catch and the result is null.
                    logServiceObject = clz.newInstance();
                }

            } catch (Exception e) {
                logServiceObject = null;
            }
            // A null result is not cached, so later calls repeat the lookup.
            if (logServiceObject != null) {
                service = (AliLogInterface) logServiceObject;
            }
        }

        if (logServiceObject instanceof AliLogInterface) {
            return (AliLogInterface) logServiceObject;
        } else {
            return null;
        }
    }

    /**
     * 手动设置LogService的实例
     * 
     * @param logService 日志服务实例
     */
    public static void setLogService(AliLogInterface logService) {
        service = logService;
    }
}
