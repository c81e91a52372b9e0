/*
 * Singleton that collects WxWvCompInfo entries for classes carrying the WxWvComponent annotation.
 * registerComponent reads the annotation by reflection and appends to the components list,
 * clearComponents empties all three lists, and getComponents exposes the components list itself.
 */
package com.zalnotra.android.compat.wvweex;

import java.util.ArrayList;

public final class WxWvComponentManager {

    private ArrayList<WxWvCompInfo> legacyComponents = new ArrayList<>();
    private ArrayList<WxWvCompInfo> registeredComponents = new ArrayList<>();
    private ArrayList<WxWvCompInfo> components = new ArrayList<>();

    private static final class SingletonHolder {
        public static final WxWvComponentManager instance = new WxWvComponentManager();
    }

    public static WxWvComponentManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A class without the annotation is logged and skipped. A null class causes an exception that
     * the Throwable handler catches and logs. Registering the same class twice adds two entries.
     */
    public final void registerComponent(Class cls)
    {
        ArrayList<WxWvCompInfo> alist = this.components;
        String msg;
        try {
            WxWvComponent comp = (WxWvComponent)(cls.getAnnotation(WxWvComponent.class));
            if (comp != null)
            {
                WxWvCompInfo info = new WxWvCompInfo(cls, comp.key(), comp.bundleName());
                alist.add(info);
            }
            else
            {
                msg = "module doesn't have WxWvComponent, comp:" + cls.getName();
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("WComponentsMgr", msg);
            }

        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("WComponentsMgr", " add comp failed:", e);
        }
    }

    public final void clearComponents()
    {
        this.legacyComponents.clear();
        this.registeredComponents.clear();
        this.components.clear();
    }

    /**
     * Returns the internal list rather than a copy, so changes made by a caller show up in later
     * reads.
     */
    public final ArrayList getComponents()
    {
        return this.components;
    }

}
