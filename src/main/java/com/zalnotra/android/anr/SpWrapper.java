/*
 * SharedPreferences wrapper whose reads and listener calls go straight to the delegate, while its
 * editor defers apply to one background "sp_wrapper" thread, which calls commit. The put and
 * remove methods return the delegate's own editor, so only apply called on the EditorWrapper
 * object itself is deferred. commit on the wrapper runs on the caller's thread and turns
 * exceptions into false. The static flag is set by AnrSwitch.init from the stored "lzd_anr_sp_ex"
 * value.
 */
package com.zalnotra.android.anr;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;
import java.util.Set;

public final class SpWrapper implements android.content.SharedPreferences {

    /**
     * Created lazily by getHandler with double-checked locking on the class. One thread serves
     * every wrapped editor.
     */
    private static Handler handler;

    /**
     * The default of 3 matches the fallback AnrSwitch.init uses when nothing is stored.
     */
    public static int flag = 3;

    private final SharedPreferences delegate;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (SpWrapper.class) {
                if (handler == null) {
                    HandlerThread ht = new HandlerThread("sp_wrapper");
                    ht.start();
                    handler = new Handler(ht.getLooper());
                }
            }
        }
        return handler;
    }

    public static void setFlag(int flag) {
        SpWrapper.flag = flag;
    }

    public SpWrapper(SharedPreferences delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean contains(String key) {
        return this.delegate.contains(key);
    }

    /**
     * Each call wraps a new delegate editor in a new EditorWrapper.
     */
    @Override
    public final Editor edit() {
        return new EditorWrapper(this.delegate.edit());
    }

    @Override
    public Map<String, ?> getAll() {
        return this.delegate.getAll();
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return this.delegate.getBoolean(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return this.delegate.getFloat(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return this.delegate.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return this.delegate.getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return this.delegate.getString(key, defValue);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        return this.delegate.getStringSet(key, defValues);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * It is its own Runnable, so apply can post the wrapper itself; run then commits on the
     * "sp_wrapper" thread.
     */
    private static final class EditorWrapper implements SharedPreferences.Editor, Runnable {
        final SharedPreferences.Editor delegate;

        public EditorWrapper(SharedPreferences.Editor editor) {
            this.delegate = editor;
        }

        @Override
        public final void apply() {
            // Returns at once. The write happens later on the background thread, and the caller
            // never learns whether it succeeded.
            getHandler().post(this);
        }

        @Override
        public final SharedPreferences.Editor clear() {
            return this.delegate.clear();
        }

        /**
         * Runs on the caller's thread; a throwing commit returns false instead of propagating.
         */
        @Override
        public final boolean commit() {
            try {
                return this.delegate.commit();
            } catch (Throwable e) {
                // ignore
            }
            return false;
        }

        @Override
        public final SharedPreferences.Editor putBoolean(String key, boolean value) {
            return this.delegate.putBoolean(key, value);
        }

        @Override
        public final SharedPreferences.Editor putFloat(String key, float value) {
            return this.delegate.putFloat(key, value);
        }

        @Override
        public final SharedPreferences.Editor putInt(String key, int value) {
            return this.delegate.putInt(key, value);
        }

        @Override
        public final Editor putLong(String key, long value) {
            return this.delegate.putLong(key, value);
        }

        @Override
        public final SharedPreferences.Editor putString(String key, String value) {
            return this.delegate.putString(key, value);
        }

        @Override
        public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            return this.delegate.putStringSet(key, values);
        }

        @Override
        public final SharedPreferences.Editor remove(String key) {
            return this.delegate.remove(key);
        }

        /**
         * Runs on the "sp_wrapper" thread. The commit result is discarded and exceptions are
         * ignored, so a failed write leaves no trace.
         */
        @Override
        public final void run() {
            try {
                delegate.commit();
            } catch (Throwable e) {
                // ignore
            }
        }
    }
}
