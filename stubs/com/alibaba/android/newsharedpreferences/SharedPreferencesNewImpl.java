// Stand-in for com.alibaba.android.newsharedpreferences.SharedPreferencesNewImpl, the file-backed preferences that
// SharedPreferencesFactory hands out: a small working replacement. Values live in memory and are written as JSON to
// the given file (apply writes on a background thread, commit at once); listeners hear each change.
package com.alibaba.android.newsharedpreferences;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SharedPreferencesNewImpl implements SharedPreferences {

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sp-new-writer");
            t.setDaemon(true);
            return t;
        }
    });

    /** The file the values are kept in. */
    public final String filePath;

    private final Map<String, Object> values = new HashMap<String, Object>();
    private final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    private int modifyCount;

    public SharedPreferencesNewImpl(File file) {
        this.filePath = file.getAbsolutePath();
        load();
    }

    /** How many times the values were changed and saved, counting saves made before this process. */
    public synchronized int getModifyCount() {
        return modifyCount;
    }

    /** Writes the values of impl to its file now. */
    public static void flush(SharedPreferencesNewImpl impl) {
        impl.writeToFile();
    }

    private synchronized void load() {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            modifyCount = root.optInt("modifyCount", 0);
            JSONObject data = root.optJSONObject("values");
            if (data == null) {
                return;
            }
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject entry = data.optJSONObject(key);
                if (entry == null) {
                    continue;
                }
                String type = entry.optString("t");
                if ("s".equals(type)) {
                    values.put(key, entry.optString("v"));
                } else if ("i".equals(type)) {
                    values.put(key, entry.optInt("v"));
                } else if ("l".equals(type)) {
                    values.put(key, entry.optLong("v"));
                } else if ("f".equals(type)) {
                    values.put(key, (float) entry.optDouble("v"));
                } else if ("b".equals(type)) {
                    values.put(key, entry.optBoolean("v"));
                } else if ("set".equals(type)) {
                    JSONArray array = entry.optJSONArray("v");
                    Set<String> set = new HashSet<String>();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        set.add(array.optString(i));
                    }
                    values.put(key, set);
                }
            }
        } catch (Exception ignore) {
            // An unreadable file counts as empty.
        }
    }

    private void writeToFile() {
        String text;
        synchronized (this) {
            try {
                JSONObject data = new JSONObject();
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    Object v = e.getValue();
                    JSONObject entry = new JSONObject();
                    if (v instanceof String) {
                        entry.put("t", "s").put("v", v);
                    } else if (v instanceof Integer) {
                        entry.put("t", "i").put("v", v);
                    } else if (v instanceof Long) {
                        entry.put("t", "l").put("v", v);
                    } else if (v instanceof Float) {
                        entry.put("t", "f").put("v", ((Float) v).doubleValue());
                    } else if (v instanceof Boolean) {
                        entry.put("t", "b").put("v", v);
                    } else if (v instanceof Set) {
                        JSONArray array = new JSONArray();
                        for (Object o : (Set<?>) v) {
                            array.put(String.valueOf(o));
                        }
                        entry.put("t", "set").put("v", array);
                    } else {
                        continue;
                    }
                    data.put(e.getKey(), entry);
                }
                text = new JSONObject().put("modifyCount", modifyCount).put("values", data).toString();
            } catch (Exception e) {
                return;
            }
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(filePath + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                FileOutputStream direct = new FileOutputStream(file);
                try {
                    direct.write(text.getBytes("UTF-8"));
                } finally {
                    direct.close();
                }
                tmp.delete();
            }
        } catch (Exception ignore) {
            // A failed write keeps the values in memory; the next save tries again.
        }
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        return new HashMap<String, Object>(values);
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        // A value stored under the key with another type gives defValue here, and so does every
        // getter below. The SharedPreferences contract instead throws ClassCastException when the
        // stored preference has a different type.
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = values.get(key);
        return v instanceof Set ? new HashSet<String>((Set<String>) v) : defValues;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public Editor edit() {
        return new EditorImpl();
    }

    @Override
    public synchronized void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.put(listener, Boolean.TRUE);
    }

    @Override
    public synchronized void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    private final class EditorImpl implements Editor {
        private final Map<String, Object> changes = new HashMap<String, Object>();
        private boolean clear;

        @Override
        public Editor putString(String key, String value) {
            synchronized (this) {
                changes.put(key, value == null ? this : value);
            }
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            synchronized (this) {
                changes.put(key, values == null ? this : new HashSet<String>(values));
            }
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            synchronized (this) {
                changes.put(key, value);
            }
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            synchronized (this) {
                changes.put(key, value);
            }
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            synchronized (this) {
                changes.put(key, value);
            }
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            synchronized (this) {
                changes.put(key, value);
            }
            return this;
        }

        @Override
        public Editor remove(String key) {
            synchronized (this) {
                changes.put(key, this);
            }
            return this;
        }

        @Override
        public Editor clear() {
            synchronized (this) {
                clear = true;
            }
            return this;
        }

        /** Puts the changes into memory; answers the keys that changed. */
        private List<String> applyToMemory() {
            List<String> changed = new ArrayList<String>();
            synchronized (SharedPreferencesNewImpl.this) {
                synchronized (this) {
                    if (clear && !values.isEmpty()) {
                        values.clear();
                    }
                    for (Map.Entry<String, Object> e : changes.entrySet()) {
                        Object v = e.getValue();
                        if (v == this) {
                            if (values.remove(e.getKey()) != null) {
                                changed.add(e.getKey());
                            }
                        } else if (!v.equals(values.get(e.getKey()))) {
                            values.put(e.getKey(), v);
                            changed.add(e.getKey());
                        }
                    }
                    changes.clear();
                    clear = false;
                }
                if (!changed.isEmpty()) {
                    modifyCount++;
                }
            }
            return changed;
        }

        private void notifyListeners(final List<String> changed) {
            final List<OnSharedPreferenceChangeListener> copy;
            synchronized (SharedPreferencesNewImpl.this) {
                copy = new ArrayList<OnSharedPreferenceChangeListener>(listeners.keySet());
            }
            if (changed.isEmpty() || copy.isEmpty()) {
                return;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    for (String key : changed) {
                        for (OnSharedPreferenceChangeListener l : copy) {
                            l.onSharedPreferenceChanged(SharedPreferencesNewImpl.this, key);
                        }
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                new Handler(Looper.getMainLooper()).post(r);
            }
        }

        @Override
        public boolean commit() {
            List<String> changed = applyToMemory();
            writeToFile();
            notifyListeners(changed);
            // This answers true even when writeToFile fails, because writeToFile catches its own
            // exceptions. The SharedPreferences contract has commit answer false when the new
            // values could not be written to storage.
            return true;
        }

        @Override
        public void apply() {
            List<String> changed = applyToMemory();
            WRITER.execute(new Runnable() {
                @Override
                public void run() {
                    writeToFile();
                }
            });
            notifyListeners(changed);
        }
    }
}
