/*
 * Keeps a map from key to file, in access order, and a running total of file sizes. Writes go
 * through an Editor's temporary file, and publish renames it into place, updates the total and
 * evicts entries from the eldest end. Each public method and publish are synchronized on the
 * cache. After close they throw IllegalStateException, except isClosed and contains, which returns
 * false.
 */
package com.zalnotra.android.rocket.pha.core.rescache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded disk cache: one file per key in a directory; the least recently used entries are
 * deleted once the total size passes maxSize. Entries are written through an Editor (to a temporary
 * file, published on commit) and read through a Snapshot.
 */
public class DiskLruCache {
    private final File directory;
    private final long maxSize;
    /** Key -> entry file, in access order (eldest first). */
    private final LinkedHashMap<String, File> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Sum of file lengths, read from each file whenever an entry is added or dropped.
     */
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** Opens (or creates) the cache in directory; entries already there are taken over. */
    public static DiskLruCache open(File directory, long maxSize) throws IOException {
        // A maxSize of 0 or below is rejected before anything is touched on disk.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // Temporary files left by uncommitted editors are deleted on open.
                if (f.getName().endsWith(".tmp")) {
                    f.delete();
                } else if (f.isFile()) {
                    // The key is rebuilt from the file name. listFiles has no set order, so the
                    // first eviction order among existing entries is arbitrary.
                    cache.entries.put(decode(f.getName()), f);
                    cache.size += f.length();
                }
            }
        }
        // Existing files that together exceed maxSize are evicted right away.
        cache.trimToSize();
        return cache;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized boolean contains(String key) {
        // containsKey does not change access order, so contains never makes an entry more recent.
        return !closed && entries.containsKey(key);
    }

    /** The entry of key, or null when there is none. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        // get on the access-ordered map makes this key the most recent.
        File f = entries.get(key);
        // If the file was deleted outside the cache, the result is null but the entry stays in the
        // map.
        if (f == null || !f.exists()) {
            return null;
        }
        return new Snapshot(f);
    }

    /** An editor that writes (or replaces) the entry of key when committed. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        // Nothing locks the key: two editors for one key write separate temporary files, and the
        // last commit wins.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        File f = entries.remove(key);
        if (f == null) {
            return false;
        }
        size -= f.length();
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete " + f);
        }
        return true;
    }

    public synchronized void close() throws IOException {
        // Only sets the flag; files and entries are left as they are.
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    synchronized void publish(String key, File tmp) throws IOException {
        checkNotClosed();
        File target = new File(directory, encode(key));
        // The old entry's size is subtracted before the new file replaces it, so the total does
        // not count both.
        File old = entries.remove(key);
        if (old != null) {
            size -= old.length();
        }
        if (target.exists()) {
            target.delete();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot publish " + target);
        }
        entries.put(key, target);
        size += target.length();
        // Trimming runs after the new entry is added as the most recent. With maxSize 100 and a
        // 150-byte file, all other entries go first, and then the new one goes too.
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, File>> it = entries.entrySet().iterator();
        // The iterator starts at the least recently used entry.
        while (size > maxSize && it.hasNext()) {
            File f = it.next().getValue();
            size -= f.length();
            f.delete();
            it.remove();
        }
    }

    /** File name of a key: letters, digits, '-' and '_' kept, every other char as %XXXX. */
    private static String encode(String key) {
        StringBuilder sb = new StringBuilder();
        for (char c : key.toCharArray()) {
            // && binds tighter than ||, so only ASCII letters and digits, '-' and '_' are kept as
            // they are. "a/b" becomes "a%002fb".
            if (Character.isLetterOrDigit(c) && c < 128 || c == '-' || c == '_') {
                sb.append(c);
            } else {
                // Four hex digits cover any Java char, so every key maps to a file name.
                sb.append('%').append(String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private static String decode(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A '%' without four characters after it is kept literally. Four non-hex characters
            // after '%' make parseInt throw NumberFormatException, and open throws it for such a
            // file name.
            if (c == '%' && i + 4 < name.length()) {
                sb.append((char) Integer.parseInt(name.substring(i + 1, i + 5), 16));
                // i moves on by 4 here and by 1 in the loop, skipping "%XXXX".
                i += 4;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Writes one entry: the stream goes to a temporary file that commit() publishes. */
    public final class Editor {
        private final String key;
        private final File tmp;
        private OutputStream out;

        Editor(String key) {
            this.key = key;
            // The nanoTime part keeps editors of one key apart. The ".tmp" suffix makes open
            // delete the file if it is never committed.
            this.tmp = new File(directory, encode(key) + "." + System.nanoTime() + ".tmp");
        }

        public OutputStream newOutputStream() throws IOException {
            // The stream is opened once, and later calls return the same stream.
            if (out == null) {
                out = new FileOutputStream(tmp);
            }
            return out;
        }

        public void commit() throws IOException {
            if (out != null) {
                out.close();
            }
            // An editor that never opened a stream has no temporary file, so its commit fails and
            // the entry is left unchanged.
            if (!tmp.exists()) {
                throw new IOException("nothing written for " + key);
            }
            publish(key, tmp);
        }

        public void abort() {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            // Abort leaves any existing entry for the key untouched and only removes the temporary
            // file.
            tmp.delete();
        }
    }

    /** A readable entry. */
    public static final class Snapshot {
        private final File file;

        Snapshot(File file) {
            this.file = file;
        }

        public InputStream getInputStream() throws IOException {
            // Each call opens a new stream, which the caller has to close.
            return new FileInputStream(file);
        }

        public long getLength() {
            return file.length();
        }
    }
}
