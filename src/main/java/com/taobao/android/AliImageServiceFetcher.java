/*
 * Finds an image service implementation by reflection and caches it in a static field, so callers
 * get one only when the implementing class is present. getImageService builds the implementation
 * class name from the interface name, prefers a static getInstance, and otherwise uses the
 * no-argument constructor. A non-null cached value, including one set through setImageService,
 * skips the lookup.
 */
package com.taobao.android;

import android.taobao.windvane.embed.a_2;

import java.lang.reflect.Method;

/**
 * 获取图片组件的入口，当前通过反射来拿到AliImageServiceInterface的实例，设计成动态获取的目的是为了达到
 * 存在依赖库则去依赖库的方法，否则什么都不做的效果，而不会去强依赖调用方调用接口
 */
public class AliImageServiceFetcher {
    private static AliImageServiceInterface service;

    /**
     * 通过反射来拿到对应的图片组件的服务接口：实现类名由接口类名去掉"Interface"得到，
     * 若实现类存在静态方法getInstance则调用之，否则走newInstance
     * @return 图片服务接口
     */
    public static AliImageServiceInterface getImageService() {
        Object imageServiceObject = service;
        if (imageServiceObject == null) {
            String clzImplName = AliImageServiceInterface.class.getName();
            if (clzImplName.endsWith("Interface")) {
                // For com.taobao.android.AliImageServiceInterface this gives
                // com.taobao.android.AliImageService; replace removes every occurrence of the
                // word, not just the suffix.
                clzImplName = clzImplName.replace("Interface", "");
            } else {
                clzImplName = a_2.a(clzImplName, "");
            }
            try {
                Class<?> clz = Class.forName(clzImplName);
                try {
                    Method method = clz.getDeclaredMethod("getInstance");
                    if (method != null) {
                        imageServiceObject = method.invoke(null); // static method has no target
                    } else {
                        imageServiceObject = null;
                    }
                } catch (Exception ex) {
                    // Any failure to find or call getInstance falls back to the no-argument
                    // constructor, including the missing-method case.
                    imageServiceObject = clz.newInstance();
                }
            } catch (Exception e) {
                imageServiceObject = null;
            }
            // Only a non-null result is cached, so a failed lookup runs again on the next call.
            if (imageServiceObject != null) {
                service = (AliImageServiceInterface) imageServiceObject;
            }
        }

        if (imageServiceObject instanceof AliImageServiceInterface) {
            return (AliImageServiceInterface) imageServiceObject;
        } else {
            return null;
        }
    }

    /**
     * 用于手动设置自定义的图片服务接口实现
     * @param imageService  图片的服务接口
     */
    public static void setImageService(AliImageServiceInterface imageService) {
        service = imageService;
    }
}
