// Stands in for com.taobao.android.searchbaseframe.SCore of the search base frame: the search page's core, which
// hands out its factories, configs, logger and the registries of module widgets/parsers/creators. The factories
// and configs are what the page's setup stores in them (nothing until then); the registries keep what is
// registered and create from it.
package com.taobao.android.searchbaseframe;

import android.util.Log;

import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class SCore {
    private final Factories factories = new Factories();
    private final Configs configs = new Configs();
    private final Logger logger = new Logger();
    private final Registry modWidgets = new Registry();
    private final Registry modParsers = new Registry();
    private final Registry modCreators = new Registry();
    private final EventCenter eventCenter = new EventCenter();
    private final Converters converters = new Converters();
    private final ModParsers modParserList = new ModParsers();
    private final ModParsers cellParserList = new ModParsers();
    private final CellFactory<Object> cellFactory = new CellFactory<>(this);
    private final SearchFrameConfig frameConfig = new SearchFrameConfig(this);
    private final Session session = new Session();
    private final List<Object> configListeners = new ArrayList<>();

    private android.app.Application application;
    private String name;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private Object sessionHolder;
    private Object pluginCallback;

    /** What the builder (c_2.a_2) gives the core. */
    void setup(android.app.Application application, String name, int screenWidth, int screenHeight,
               int statusBarHeight, Object sessionHolder, Object pluginCallback) {
        this.application = application;
        this.name = name;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.statusBarHeight = statusBarHeight;
        this.sessionHolder = sessionHolder;
        this.pluginCallback = pluginCallback;
    }

    public android.app.Application getApplication() {
        return application;
    }

    public String getName() {
        return name;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public Object getSessionHolder() {
        return sessionHolder;
    }

    public Object getPluginCallback() {
        return pluginCallback;
    }

    public Factories factory() {
        return factories;
    }

    public Factories factories() {
        return factories;
    }

    public Factories getFactory() {
        return factories;
    }

    private final Components components = new Components();

    /** The core's parts, as the recommend version names them. */
    public Components getComponents() {
        return components;
    }

    /** The recommend version's view of the core: its factory is the recommend factory. */
    public class Components {
        public Object getFactory() {
            return factories.rcmd();
        }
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

    /** The frame config: the named configs and the cell and module registries, by their short names. */
    public SearchFrameConfig g() {
        return frameConfig;
    }

    /** The logger. */
    public Logger l() {
        return logger;
    }

    public Logger logger() {
        return logger;
    }

    public Logger getLog() {
        return logger;
    }

    /** The core's event center. */
    public EventCenter j() {
        return eventCenter;
    }

    public EventCenter getEventCenter() {
        return eventCenter;
    }

    public EventBus eventBus() {
        return eventCenter.bus;
    }

    /** The result converters. */
    public Converters i() {
        return converters;
    }

    /** The factories. */
    public Factories k() {
        return factories;
    }

    /** The session: its trace id. */
    public Session h() {
        return session;
    }

    private final RequestParams requestParams = new RequestParams();

    /** The request params hook: what is added to the params of a request per API alias. */
    public RequestParams c() {
        return requestParams;
    }

    /** Params added to requests: appenders registered per API alias run on the request's params. */
    public static class RequestParams {
        /** Adds params to a request's params. */
        public interface Appender {
            void append(java.util.Map<String, String> params);
        }

        private final Map<String, java.util.List<Appender>> byAlias = new HashMap<>();

        public void a(String alias, Appender appender) {
            java.util.List<Appender> list = byAlias.get(alias);
            if (list == null) {
                list = new java.util.ArrayList<>();
                byAlias.put(alias, list);
            }
            list.add(appender);
        }

        /** Runs the appenders of the alias on the params (none registered: the params stay as they are). */
        @SuppressWarnings("unchecked")
        public void c(String alias, Map params) {
            java.util.List<Appender> list = alias != null ? byAlias.get(alias) : null;
            if (list == null || params == null) {
                return;
            }
            for (Appender appender : list) {
                appender.append(params);
            }
        }
    }

    /** The cell parsers (JSON list item to cell bean). */
    public ModParsers b() {
        return cellParserList;
    }

    /** The module parsers (JSON module to typed bean). */
    public ModParsers n() {
        return modParserList;
    }

    public ModParsers parserRegistry() {
        return modParserList;
    }

    public CellFactory<Object> getCellFactory() {
        return cellFactory;
    }

    public Registry modRegistry() {
        return modWidgets;
    }

    public Registry modIndex() {
        return modWidgets;
    }

    public Registry modWidgetFactory() {
        return modWidgets;
    }

    public Registry getModFactory() {
        return modWidgets;
    }

    public void addConfigListener(Object listener) {
        configListeners.add(listener);
    }

    /** The core's event bus with the short names its callers use. */
    public static class EventCenter extends EventBus {
        final EventBus bus = this;

        /** Registers a subscriber. */
        public void l(Object subscriber) {
            if (subscriber != null && !isRegistered(subscriber)) {
                try {
                    register(subscriber);
                } catch (RuntimeException noHandler) {
                    // a subscriber without onEvent methods has nothing to receive
                }
            }
        }

        /** Unregisters a subscriber. */
        public void s(Object subscriber) {
            if (subscriber != null && isRegistered(subscriber)) {
                unregister(subscriber);
            }
        }

        /** Posts an event. */
        public void g(Object event) {
            post(event);
        }

        public void postEvent(Object event) {
            post(event);
        }
    }

    /** The converters of a search answer into a result: one default, others by name. */
    public static class Converters {
        private Object defaultConverter;
        private final Map<String, Object> byName = new HashMap<>();

        /** Sets the default converter. */
        public void c(Object converter) {
            defaultConverter = converter;
        }

        /** Binds a converter to a name. */
        public void b(String name, Object converter) {
            byName.put(name, converter);
        }

        /** The converter of that name, else the default one. */
        public Object a(String name) {
            Object c = name == null ? null : byName.get(name);
            return c != null ? c : defaultConverter;
        }
    }

    /** The module parsers: each takes a JSON module of its type ("tItemType") into a typed bean. */
    public static class ModParsers {
        private final List<Object> parsers = new ArrayList<>();

        public void add(Object parser) {
            if (parser != null && !parsers.contains(parser)) {
                parsers.add(parser);
            }
        }

        /** Parses a module or cell with the parser of its "tItemType"; null when none fits. */
        @SuppressWarnings("unchecked")
        public <T> T b(com.alibaba.fastjson.JSONObject json, Object result, Object extra) {
            if (json == null) {
                return null;
            }
            String type = json.getString("tItemType");
            for (Object p : parsers) {
                if (p instanceof com.taobao.android.searchbaseframe.datasource.impl.mod.a_2) {
                    com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 parser =
                            (com.taobao.android.searchbaseframe.datasource.impl.mod.a_2) p;
                    if (type != null && type.equals(parser.c())) {
                        try {
                            return (T) parser.e(json, result);
                        } catch (RuntimeException e) {
                            Log.e("SCore", "parse failed: " + type, e);
                            return null;
                        }
                    }
                }
            }
            return null;
        }

        public <T> T parseCell(com.alibaba.fastjson.JSONObject json, Object result, Object extra) {
            return b(json, result, extra);
        }

        public List<Object> all() {
            return parsers;
        }
    }

    /** One search session. */
    public static class Session {
        private final String traceId = UUID.randomUUID().toString().replace("-", "");

        /** The trace id of the session. */
        public String c() {
            return traceId;
        }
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

        /** The list factory. */
        public Object c() {
            return get("list");
        }

        /** The page factory. */
        public Object d() {
            return get("page");
        }

        public void setListFactory(Object f) {
            set("list", f);
        }

        public void setChildPageFactory(Object f) {
            set("childPage", f);
        }

        public void setHeaderFactory(Object f) {
            set("header", f);
        }

        public void setPageFactory(Object f) {
            set("page", f);
        }

        public void setCustomFactory(Object f) {
            set("custom", f);
        }

        public void setXslFactory(Object f) {
            set("xsl", f);
        }

        public Object list() {
            return listFactory();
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
        /** The muise (dynamic) cell and module creators. */
        public final DynamicFactory muise = new DynamicFactory();
        private final Map<String, Object> byName = new HashMap<>();

        public void set(String name, Object config) {
            byName.put(name, config);
        }

        public Object rcmd() {
            return byName.get("rcmd");
        }

        public Object get(String name) {
            return byName.get(name);
        }

        public void setListConfig(Object c) {
            set("list", c);
        }

        public void setHeaderConfig(Object c) {
            set("header", c);
        }

        public void setPageConfig(Object c) {
            set("page", c);
        }

        public void setChildPageBinder(Object c) {
            set("childPage", c);
        }

        public void setXslConfig(Object c) {
            set("xsl", c);
        }

        public void register(Object rcmdConfig) {
            set("rcmd", rcmdConfig);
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

    /** Writes to the Android log (and to the remote adapter when one is set). */
    public static class Logger implements SearchLog {
        private SearchLog.RemoteLogAdapter remoteLogAdapter;

        public void setRemoteLogAdapter(SearchLog.RemoteLogAdapter adapter) {
            remoteLogAdapter = adapter;
        }

        public SearchLog.RemoteLogAdapter getRemoteLogAdapter() {
            return remoteLogAdapter;
        }

        /** Debug. */
        public void a(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        /** Debug, formatted. */
        public void b(String tag, String format, Object... args) {
            Log.d(tag, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
        }

        /** Warning. */
        @Override
        public void c(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        /** Error, with its cause. */
        public void d(String tag, String msg, Throwable cause, boolean report) {
            Log.e(tag, String.valueOf(msg), cause);
            if (report && remoteLogAdapter != null) {
                remoteLogAdapter.b(tag, msg, cause);
            }
        }

        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        /** Debug, formatted. */
        public void debug(String tag, String format, Object... args) {
            b(tag, format, args);
        }

        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        /** Warning, with its cause; report asks for the remote log too. */
        public void warn(String tag, String msg, Throwable cause, boolean report) {
            Log.w(tag, String.valueOf(msg), cause);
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

        public void errorWithCause(String tag, String msg, Throwable cause, boolean report) {
            d(tag, msg, cause, report);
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

        /** What the creator of the key makes (typed as the caller expects; a wrong type fails on use). */
        public <T> T createWidget(Object key, Object param) {
            return create(key, param);
        }

        @SuppressWarnings("unchecked")
        public <T> T create(Object key, Object param) {
            Object creator = entries.get(key);
            return creator instanceof Creator ? (T) ((Creator<Object, Object>) creator).create(param) : null;
        }
    }
}
