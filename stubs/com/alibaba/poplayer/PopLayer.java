// Stand-in for the PopLayer SDK entry (com.alibaba.poplayer.PopLayer): a small working replacement of the
// campaign pop-up layer. It keeps the adapters, log adapters, registered view types and the config items
// read from config, follows the app's activities, and on a page event (an activity resumed) pops every
// config item whose "uri" names that page: it builds the request, creates the registered view of the
// item's "type" and shows it over the activity. Config items are a JSON array read from the config
// adapters under the key "poplayer_config", or, when they have none, from this machine's setting:
// the app's SharedPreferences "poplayer", key "poplayer_config". No server is asked.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.layermanager.b_2;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.ILogAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.trigger.g_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public abstract class PopLayer {
    /** Key under which config items (a JSON array) are read. */
    public static final String CONFIG_KEY = "poplayer_config";

    private static final String TAG = "PopLayer";
    private static PopLayer sReference;
    private static boolean sSetup;

    private final IFaceAdapter faceAdapter;
    private final IConfigAdapter[] configAdapters;
    private final b_2 layerMgrAdapter;
    private final ArrayList<ILogAdapter> logAdapters = new ArrayList<>();
    private final Map<String, Class<?>> viewTypes = new LinkedHashMap<>();
    private final Map<String, BaseConfigItem> configItems = new LinkedHashMap<>();
    private final List<PopRequest> requests = new ArrayList<>();
    private final LifecycleManager lifecycleManager = new LifecycleManager();
    private Application app;
    private String version = "1.0";
    private String defaultViewType;
    private Object viewAdapter;
    private boolean trackLogMode;
    private TimeZone timeZone = TimeZone.getDefault();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter pageConfig, IConfigAdapter appConfig,
                    IConfigAdapter viewConfig, b_2 layerMgrAdapter) {
        this.faceAdapter = faceAdapter;
        this.configAdapters = new IConfigAdapter[]{pageConfig, appConfig, viewConfig};
        this.layerMgrAdapter = layerMgrAdapter;
        sReference = this;
    }

    public static PopLayer getReference() {
        return sReference;
    }

    public static boolean isSetup() {
        return sSetup;
    }

    /** Marks an activity whose fragments may pop. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    // ---- set-up ----

    public void setup(Application application) {
        if (application == null) {
            return;
        }
        app = application;
        String adapterVersion = onGenarateAdapterVersion();
        if (!TextUtils.isEmpty(adapterVersion)) {
            version = "1.0." + adapterVersion;
        }
        app.registerActivityLifecycleCallbacks(lifecycleManager);
        if (faceAdapter != null) {
            try {
                faceAdapter.registerNavPreprocessor(app, this);
                faceAdapter.registerTrackViewTypes(app, this);
            } catch (Throwable t) {
                Log.e(TAG, "face adapter set-up failed", t);
            }
        }
        for (IConfigAdapter adapter : configAdapters) {
            if (adapter != null) {
                try {
                    adapter.initializeConfigContainer(app, this);
                } catch (Throwable t) {
                    Log.e(TAG, "config container set-up failed", t);
                }
            }
        }
        sSetup = true;
        addConfigObserver();
        reloadConfigs();
        onFirstTimeObserverConfigReady();
    }

    protected String onGenarateAdapterVersion() {
        return "";
    }

    public void addConfigObserver() {
        if (app == null) {
            return;
        }
        for (IConfigAdapter adapter : configAdapters) {
            if (adapter != null) {
                try {
                    adapter.addConfigObserver(app, this);
                } catch (Throwable t) {
                    Log.e(TAG, "config observer failed", t);
                }
            }
        }
    }

    public void onFirstTimeObserverConfigReady() {
    }

    public void registerLogAdapter(ILogAdapter adapter) {
        if (adapter != null) {
            logAdapters.add(adapter);
        }
    }

    public ArrayList<ILogAdapter> getLogAdapters() {
        return logAdapters;
    }

    public void switchTrackLogMode(boolean on) {
        trackLogMode = on;
    }

    public void registerPopLayerViewAdapter(Object adapter) {
        viewAdapter = adapter;
    }

    /** Registers a pop view class by the type its @PLViewInfo names. */
    public void registerViewType(Class<?> viewClass) {
        if (viewClass == null) {
            return;
        }
        PLViewInfo info = viewClass.getAnnotation(PLViewInfo.class);
        String type = info != null ? info.type() : viewClass.getName();
        viewTypes.put(type, viewClass);
        com.alibaba.poplayer.factory.ConfigTypeFactory.getInstance().addType(type);
        if (info != null && info.isDefaultType()) {
            defaultViewType = type;
        }
    }

    /** Registers a view factory for several types; the default type stays the one given. */
    public void registerViewType(Object factory, List<String> types, String defaultType) {
        if (!TextUtils.isEmpty(defaultType) && viewTypes.containsKey(defaultType)) {
            defaultViewType = defaultType;
        }
    }

    public void setTimeZoneFromGMT(String gmt) {
        if (!TextUtils.isEmpty(gmt)) {
            timeZone = TimeZone.getTimeZone(gmt.startsWith("GMT") ? gmt : "GMT" + gmt);
        }
    }

    // ---- state ----

    public Application getApp() {
        return app;
    }

    public IFaceAdapter getFaceAdapter() {
        return faceAdapter;
    }

    public String getVersion() {
        return version;
    }

    public boolean isMainProcess() {
        if (app == null) {
            return true;
        }
        try {
            String name = Application.getProcessName();
            return name == null || name.equals(app.getPackageName());
        } catch (Throwable t) {
            return true;
        }
    }

    public boolean isShouldBind() {
        return !isMainProcess();
    }

    public long getCurrentTimeStamp() {
        if (faceAdapter != null && app != null) {
            try {
                long t = faceAdapter.getCurrentTimeStamp(app);
                if (t > 0) {
                    return t;
                }
            } catch (Throwable ignored) {
                // fall back to the local clock
            }
        }
        return System.currentTimeMillis();
    }

    public Activity internalGetCurrentActivity() {
        return currentActivity.get();
    }

    public LifecycleManager getLifecycleManager() {
        return lifecycleManager;
    }

    /** The config items known now, by uuid. */
    public synchronized Collection<BaseConfigItem> getConfigItems() {
        return new ArrayList<>(configItems.values());
    }

    /** The pops triggered so far and not removed. */
    public synchronized List<PopRequest> getRequests() {
        return new ArrayList<>(requests);
    }

    // ---- config ----

    /** Config of one type changed: reads the config items again. */
    public void updateCacheConfigAsync(int configType, String version) {
        reloadConfigs();
    }

    /** Adds (action "insert", default) or deletes (action "delete") the config items the JSON names. */
    public void updateCacheConfigIncrementalAsync(JSONObject param) {
        if (param == null) {
            return;
        }
        String action = param.getString("action");
        Object items = param.get("configs");
        List<BaseConfigItem> list = parseItems(items == null ? null : JSON.toJSONString(items));
        synchronized (this) {
            for (BaseConfigItem item : list) {
                if ("delete".equals(action)) {
                    configItems.remove(keyOf(item));
                } else {
                    configItems.put(keyOf(item), item);
                }
            }
            String uuid = param.getString("uuid");
            if ("delete".equals(action) && uuid != null) {
                configItems.remove(uuid);
            }
        }
    }

    /** The incremental config ids stored on disk for a file type: reads the configs again. */
    public void initCacheConfigIncrementalAsync(int fileType, Set<String> configIds) {
        reloadConfigs();
    }

    private void reloadConfigs() {
        if (app == null) {
            return;
        }
        List<BaseConfigItem> all = new ArrayList<>();
        for (IConfigAdapter adapter : configAdapters) {
            if (adapter == null) {
                continue;
            }
            try {
                all.addAll(parseItems(adapter.getConfigItemByKey(app, CONFIG_KEY)));
            } catch (Throwable t) {
                Log.e(TAG, "reading config failed", t);
            }
        }
        if (all.isEmpty()) {
            try {
                all.addAll(parseItems(app.getSharedPreferences("poplayer", Context.MODE_PRIVATE).getString(CONFIG_KEY, null)));
            } catch (Throwable t) {
                Log.e(TAG, "reading the local setting failed", t);
            }
        }
        synchronized (this) {
            configItems.clear();
            for (BaseConfigItem item : all) {
                configItems.put(keyOf(item), item);
            }
        }
    }

    private static String keyOf(BaseConfigItem item) {
        return item.uuid != null ? item.uuid : (item.indexID != null ? item.indexID : String.valueOf(System.identityHashCode(item)));
    }

    private static List<BaseConfigItem> parseItems(String json) {
        List<BaseConfigItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            List<BaseConfigItem> parsed = JSON.parseArray(json, BaseConfigItem.class);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Throwable t) {
            Log.w(TAG, "config is not a JSON array of items: " + t);
        }
        return list;
    }

    // ---- checks the app overrides ----

    public Pair<Boolean, String> isValidConfigWithReason(BaseConfigItem config) {
        return new Pair<>(config != null, config != null ? "" : "common");
    }

    public boolean isValidActivity(Activity activity) {
        return activity != null;
    }

    public void onPageClean(Activity activity) {
        synchronized (this) {
            List<PopRequest> copy = new ArrayList<>(requests);
            for (PopRequest r : copy) {
                if (r.attachActivity == null || r.attachActivity.get() == activity || r.attachActivity.get() == null) {
                    requests.remove(r);
                }
            }
        }
    }

    // ---- popping ----

    /** Pops the config items that name the page of this activity. */
    public void onPageEvent(Activity activity) {
        if (activity == null) {
            return;
        }
        currentActivity = new WeakReference<>(activity);
        InternalTriggerController.setCurrent(activity.getClass().getName(), InternalTriggerController.h(activity));
        if (!sSetup || !isValidActivity(activity)) {
            return;
        }
        String className = activity.getClass().getName();
        Event event = new Event(Event.SOURCE_PAGE, className, null, className + "@" + System.identityHashCode(activity));
        for (BaseConfigItem item : getConfigItems()) {
            if (!namesPage(item.uri, activity)) {
                continue;
            }
            Pair<Boolean, String> valid;
            try {
                valid = isValidConfigWithReason(item);
            } catch (Throwable t) {
                valid = new Pair<>(false, "error");
            }
            if (valid == null || !Boolean.TRUE.equals(valid.first)) {
                continue;
            }
            pop(activity, event, item);
        }
    }

    private static boolean namesPage(String uri, Activity activity) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Class<?> c = activity.getClass();
        return uri.equals(c.getName()) || uri.equals(c.getSimpleName()) || "*".equals(uri);
    }

    private void pop(Activity activity, Event event, BaseConfigItem item) {
        g_2 request = new g_2(1, event, item, activity);
        synchronized (this) {
            for (PopRequest r : requests) {
                if (r instanceof g_2 && ((g_2) r).h() == item && r.attachActivity != null && r.attachActivity.get() == activity) {
                    return;
                }
            }
            requests.add(request);
        }
        String type = TextUtils.isEmpty(item.type) ? defaultViewType : item.type;
        Class<?> viewClass = type == null ? null : viewTypes.get(type);
        if (viewClass == null && defaultViewType != null) {
            viewClass = viewTypes.get(defaultViewType);
        }
        if (viewClass == null) {
            Log.i(TAG, "popped " + item + " (no view registered for type " + type + ")");
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            PopLayerBaseView<Object, PopRequest> view = (PopLayerBaseView<Object, PopRequest>)
                    viewClass.getConstructor(Context.class).newInstance(activity);
            view.init(activity, request);
            view.displayMe();
            Log.i(TAG, "popped " + item + " with " + viewClass.getName());
        } catch (Throwable t) {
            Log.e(TAG, "pop view for " + item + " failed", t);
        }
    }

    /** Removes a triggered pop. */
    public void removeRequest(PopRequest request) {
        synchronized (this) {
            requests.remove(request);
        }
    }

    /** Follows activities and turns a resumed one into a page event. */
    public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onPageEvent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onPageClean(activity);
        }
    }
}
