// Stands in for com.taobao.android.searchbaseframe.SCore of the search base frame, which the first commit uses but
// does not hold: the search page's core, which hands out its factories, configs, logger and the registries of
// module widgets/parsers/creators. The factories and configs are what the page's setup stores in them (nothing
// until then); the registries keep what is registered and create from it.
package com.taobao.android.searchbaseframe;

import android.util.Log;

import com.taobao.android.searchbaseframe.creator.Creator;

import java.util.HashMap;
import java.util.Map;

public class SCore {
    private final Factories factories = new Factories();
    private final Configs configs = new Configs();
    private final Logger logger = new Logger();
    private final Registry modWidgets = new Registry();
    private final Registry modParsers = new Registry();
    private final Registry modCreators = new Registry();

    public Factories factory() {
        return factories;
    }

    public Factories factories() {
        return factories;
    }

    public Factories getFactory() {
        return factories;
    }

    public Configs config() {
        return configs;
    }

    public Configs configs() {
        return configs;
    }

    public Configs getConfig() {
        return configs;
    }

    public Configs g() {
        return configs;
    }

    public Logger log() {
        return logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public Registry modWidgets() {
        return modWidgets;
    }

    public Registry modParsers() {
        return modParsers;
    }

    public Registry modCreators() {
        return modCreators;
    }

    /** The creators of weex or muise cells and modules. */
    public static class DynamicFactory {
        public Creator cellCreator;
        public Creator modCreator;
    }

    /** Named factory objects (page, list, header, child page...), stored by name. */
    public static class Factories {
        public final DynamicFactory muise = new DynamicFactory();
        public final DynamicFactory weex = new DynamicFactory();
        private final Map<String, Object> byName = new HashMap<>();

        public void set(String name, Object factory) {
            byName.put(name, factory);
        }

        public Object get(String name) {
            return byName.get(name);
        }

        public Object rcmd() {
            return get("rcmd");
        }

        public Object listFactory() {
            return get("list");
        }

        public Object headerFactory() {
            return get("header");
        }

        public Object pageFactory() {
            return get("page");
        }

        public Object childPage() {
            return get("childPage");
        }

        public Object custom() {
            return get("custom");
        }

        public Object customFactory() {
            return get("custom");
        }

        public Object getPageFactory() {
            return get("page");
        }

        public Object getListFactory() {
            return get("list");
        }

        public Object getHeaderFactory() {
            return get("header");
        }

        public Object getChildPageFactory() {
            return get("childPage");
        }

        public Object getBusinessFactory() {
            return get("business");
        }

        public Object getXslFactory() {
            return get("xsl");
        }

        public Object getCustomFactory() {
            return get("custom");
        }
    }

    /** Named config objects, stored by name. */
    public static class Configs {
        public Object muise;
        private final Map<String, Object> byName = new HashMap<>();

        public void set(String name, Object config) {
            byName.put(name, config);
        }

        public Object rcmd() {
            return byName.get("rcmd");
        }

        public Object customConfig() {
            return byName.get("custom");
        }

        public Object modConfig() {
            return byName.get("mod");
        }

        public Object list() {
            return byName.get("list");
        }

        public Object listConfig() {
            return byName.get("list");
        }

        public Object getPageConfig() {
            return byName.get("page");
        }

        /** The list config. */
        public Object f() {
            return byName.get("list");
        }

        public Object getXslConfig() {
            return byName.get("xsl");
        }
    }

    /** Writes to the Android log. */
    public static class Logger {
        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void error(String tag, String msg, Throwable cause) {
            Log.e(tag, String.valueOf(msg), cause);
        }

        public void error(String tag, String msg, Throwable cause, boolean report) {
            Log.e(tag, String.valueOf(msg), cause);
        }

        public void errorWithCause(String tag, String msg, Throwable cause) {
            Log.e(tag, String.valueOf(msg), cause);
        }
    }

    /** Creators registered by bean class (or by a param that names its bean class). */
    public static class Registry {
        private final Map<Object, Object> entries = new HashMap<>();

        public void register(Object key, Object value) {
            entries.put(key, value);
        }

        public void register(Object param) {
            entries.put(param, param);
        }

        public Object get(Object key) {
            return entries.get(key);
        }

        @SuppressWarnings("unchecked")
        public Object create(Object key, Object param) {
            Object creator = entries.get(key);
            return creator instanceof Creator ? ((Creator<Object, Object>) creator).create(param) : null;
        }
    }
}
