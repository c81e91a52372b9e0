// Stand-in for alivfs's key-value cache (com.taobao.alivfssdk.cache.a_2): keeps Serializable values
// by key, in a directory of files (one per key) when there is one, else in memory.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 implements i_2 {
    private final File dir;
    private final ConcurrentHashMap<String, Object> memory = new ConcurrentHashMap<>();
    private volatile ClassLoader classLoader;

    a_2(File dir) {
        this.dir = dir;
        if (dir != null) {
            dir.mkdirs();
        }
    }

    void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /** The value of key, or null. */
    public Object Q(String key) {
        if (key == null) {
            return null;
        }
        Object v = memory.get(key);
        if (v != null || dir == null) {
            return v;
        }
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f); ObjectInputStream oin = new LoaderStream(in, classLoader)) {
            v = oin.readObject();
            if (v != null) {
                memory.put(key, v);
            }
            return v;
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** Same as Q. */
    public Object c0(String key) {
        return Q(key);
    }

    /** Stores value under key (null removes it); true when written. */
    public boolean K(String key, Object value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            return remove(key);
        }
        memory.put(key, value);
        if (dir == null) {
            return true;
        }
        if (!(value instanceof Serializable)) {
            return false;
        }
        File f = file(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(value);
            return true;
        } catch (IOException | RuntimeException e) {
            f.delete();
            return false;
        }
    }

    /** Stores value under key (value first); true when written. */
    public boolean p(Object value, String key) {
        return K(key, value);
    }

    /** Stores value under key and tells the callback how it went. */
    public void n(String key, Object value, i_2.e_2 callback) {
        boolean ok = K(key, value);
        if (callback != null) {
            callback.a(key, ok);
        }
    }

    /** Removes key and tells the callback how it went. */
    public void y0(String key, i_2.e_2 callback) {
        boolean ok = remove(key);
        if (callback != null) {
            callback.a(key, ok);
        }
    }

    /** Removes every value (memory and files). */
    public void R() {
        memory.clear();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private boolean remove(String key) {
        memory.remove(key);
        if (dir == null) {
            return true;
        }
        File f = file(key);
        return !f.exists() || f.delete();
    }

    private File file(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return new File(dir, sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, Integer.toHexString(key.hashCode()));
        }
    }

    private static final class LoaderStream extends ObjectInputStream {
        private final ClassLoader loader;

        LoaderStream(InputStream in, ClassLoader loader) throws IOException {
            super(in);
            this.loader = loader;
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            if (loader != null) {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException ignored) {
                    // fall back to the default lookup
                }
            }
            return super.resolveClass(desc);
        }
    }
}
