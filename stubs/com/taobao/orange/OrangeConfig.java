// Stand-in for the Orange remote-config SDK's OrangeConfig. No config server is asked: the config
// comes from a JSON file on this machine, whose path the system property "orange.config.file"
// names: {"namespace": {"key": "value", ...}, "customNamespace": "raw text", ...}. getConfig answers
// from that file, else the caller's default. The file is read on first use and read again when it
// changes (checked on each call and by checkUpdate); registered listeners are called for each
// namespace when it is loaded or changed, and at once on registering when it is already held.
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrangeConfig {

    /** The system property naming the JSON config file. */
    public static final String CONFIG_FILE_PROPERTY = "orange.config.file";

    private static final String TAG = "OrangeConfig";
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    /** Namespace to its keys and values (a custom namespace holds its raw text under CUSTOM_KEY). */
    private final Map<String, Map<String, String>> mConfigs = new HashMap<>();
    private final Map<String, String> mCustomConfigs = new HashMap<>();
    private final Map<String, Integer> mVersions = new HashMap<>();
    private final Map<String, List<Object>> mListeners = new HashMap<>();
    private boolean mLoaded;
    private String mLoadedPath;
    private long mLoadedModified = -1;
    private Context mContext;
    private OConfig mOConfig;
    private boolean mEnableDiffIndex;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
        synchronized (this) {
            mContext = context;
            mOConfig = config;
        }
        checkUpdate();
    }

    public synchronized void setEnableDiffIndex(boolean enable) {
        mEnableDiffIndex = enable;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        checkUpdate();
        synchronized (this) {
            Map<String, String> configs = mConfigs.get(namespace);
            String value = configs == null ? null : configs.get(key);
            return value != null ? value : defaultValue;
        }
    }

    /** The namespace's keys and values, or null when this machine's config has none. */
    public Map<String, String> getConfigs(String namespace) {
        checkUpdate();
        synchronized (this) {
            Map<String, String> configs = mConfigs.get(namespace);
            return configs == null ? null : new HashMap<>(configs);
        }
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        checkUpdate();
        synchronized (this) {
            String value = mCustomConfigs.get(namespace);
            return value != null ? value : defaultValue;
        }
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        registerListener(namespaces, listener, true);
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        addListener(namespaces, listener);
    }

    public void registerListener(String[] namespaces, g_2 listener) {
        addListener(namespaces, listener);
    }

    public void registerListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        addListener(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        synchronized (this) {
            for (String namespace : namespaces) {
                mListeners.remove(namespace);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        removeListener(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces, g_2 listener) {
        removeListener(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        removeListener(namespaces, listener);
    }

    private void addListener(String[] namespaces, Object listener) {
        if (namespaces == null || listener == null) {
            return;
        }
        checkUpdate();
        List<String> held = new ArrayList<>();
        synchronized (this) {
            for (String namespace : namespaces) {
                if (namespace == null) {
                    continue;
                }
                List<Object> list = mListeners.get(namespace);
                if (list == null) {
                    list = new ArrayList<>();
                    mListeners.put(namespace, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
                if (mConfigs.containsKey(namespace) || mCustomConfigs.containsKey(namespace)) {
                    held.add(namespace);
                }
            }
        }
        for (String namespace : held) {
            notifyListener(listener, namespace, true, versionOf(namespace));
        }
    }

    private void removeListener(String[] namespaces, Object listener) {
        if (namespaces == null) {
            return;
        }
        synchronized (this) {
            for (String namespace : namespaces) {
                List<Object> list = mListeners.get(namespace);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    /** Reads the config file again when it was not read yet or has changed since, and tells the listeners. */
    public void checkUpdate() {
        Map<String, Map<String, String>> configs = new HashMap<>();
        Map<String, String> customs = new HashMap<>();
        Set<String> changed = new HashSet<>();
        Map<String, List<Object>> listeners = new HashMap<>();
        // The file is read and swapped in under the lock, so a check that read the setting earlier
        // cannot put an older config back after a newer one.
        synchronized (this) {
            String path = System.getProperty(CONFIG_FILE_PROPERTY);
            File file = path == null || path.isEmpty() ? null : new File(path);
            long modified = file != null && file.isFile() ? file.lastModified() : -1;
            if (mLoaded && eq(path, mLoadedPath) && modified == mLoadedModified) {
                return;
            }
            mLoaded = true;
            mLoadedPath = path;
            mLoadedModified = modified;
            if (modified >= 0) {
                try {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    parse(text, configs, customs);
                    Log.i(TAG, "config loaded from " + path + ": " + (configs.size() + customs.size()) + " namespaces");
                } catch (Exception e) {
                    Log.w(TAG, "config file " + path + " could not be read", e);
                }
            }
            Set<String> all = new HashSet<>(mConfigs.keySet());
            all.addAll(mCustomConfigs.keySet());
            all.addAll(configs.keySet());
            all.addAll(customs.keySet());
            for (String namespace : all) {
                if (!eq(mConfigs.get(namespace), configs.get(namespace))
                        || !eq(mCustomConfigs.get(namespace), customs.get(namespace))) {
                    changed.add(namespace);
                    // Versions here are a local counter per namespace, raised by one on each
                    // change of the file's contents. The first load gives 1, and a namespace never
                    // held reads 0 in versionOf. So the configVersion that listeners get is not
                    // the version the config server publishes, as it is in Orange.
                    Integer version = mVersions.get(namespace);
                    mVersions.put(namespace, version == null ? 1 : version + 1);
                }
            }
            // A file that is missing, removed or unparsable leaves configs and customs empty.
            // Every held namespace is then dropped and its listeners are told it changed, whereas
            // Orange keeps serving its locally cached config when an update fails.
            mConfigs.clear();
            mConfigs.putAll(configs);
            mCustomConfigs.clear();
            mCustomConfigs.putAll(customs);
            for (String namespace : changed) {
                List<Object> list = mListeners.get(namespace);
                if (list != null) {
                    listeners.put(namespace, new ArrayList<>(list));
                }
            }
        }
        for (Map.Entry<String, List<Object>> e : listeners.entrySet()) {
            String version = versionOf(e.getKey());
            for (Object listener : e.getValue()) {
                notifyListener(listener, e.getKey(), false, version);
            }
        }
    }

    private static void parse(String text, Map<String, Map<String, String>> configs, Map<String, String> customs)
            throws JSONException {
        JSONObject root = new JSONObject(text);
        Iterator<String> namespaces = root.keys();
        while (namespaces.hasNext()) {
            String namespace = namespaces.next();
            Object value = root.get(namespace);
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object v = object.get(key);
                    if (v != JSONObject.NULL) {
                        map.put(key, String.valueOf(v));
                    }
                }
                configs.put(namespace, map);
                customs.put(namespace, object.toString());
            } else if (value != JSONObject.NULL) {
                customs.put(namespace, String.valueOf(value));
            }
        }
    }

    private synchronized String versionOf(String namespace) {
        Integer version = mVersions.get(namespace);
        return String.valueOf(version == null ? 0 : version);
    }

    private static void notifyListener(Object listener, String namespace, boolean fromCache, String version) {
        try {
            if (listener instanceof OConfigListener) {
                Map<String, String> args = new HashMap<>();
                args.put("fromCache", String.valueOf(fromCache));
                args.put("configVersion", version);
                ((OConfigListener) listener).onConfigUpdate(namespace, args);
            } else if (listener instanceof g_2) {
                ((g_2) listener).onConfigUpdate(namespace, fromCache);
            } else if (listener instanceof OrangeConfigListenerV1) {
                ((OrangeConfigListenerV1) listener).onConfigUpdate(namespace, !fromCache);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "listener of " + namespace + " failed", e);
        }
    }

    /** The namespaces and their configs now held, as JSON (for the debug page). */
    synchronized JSONObject snapshot() {
        JSONObject root = new JSONObject();
        try {
            for (Map.Entry<String, String> e : mCustomConfigs.entrySet()) {
                Map<String, String> configs = mConfigs.get(e.getKey());
                root.put(e.getKey(), configs != null ? new JSONObject(configs) : e.getValue());
            }
        } catch (JSONException e) {
            Log.w(TAG, "snapshot failed", e);
        }
        return root;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
