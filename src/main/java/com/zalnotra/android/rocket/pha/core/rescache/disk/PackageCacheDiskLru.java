/*
 * Wraps a DiskLruCache kept in a directory under the app's external or internal cache. It stores
 * string values, plus one serialized map under KEY_NAME_MAP. Every method except remove
 * synchronizes on lock. contains, getString and readKeyNameMap wait until open clears
 * initializing, so open must run first or those readers block. Writes only add entries: a key that
 * already has a value keeps it. I/O failures are swallowed and reported through AggregateMonitor
 * debug hooks, and reads then return null or false.
 */
package com.zalnotra.android.rocket.pha.core.rescache.disk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

public final class PackageCacheDiskLru implements DiskCache {
  /**
   * Holds the target directory and maximum size; the directory is set to null after a failed open,
   * so later open calls skip it.
   */
  private DiskCacheParams params;
  private DiskLruCache cache;
  private final Object lock = new Object();
  /**
   * Starts true and is cleared by open whether or not the cache opened, so readers wait only for
   * the first attempt.
   */
  private boolean initializing = true;

  /**
   * Non-positive sizes are ignored; the size takes effect only at the next open, since it is
   * passed when the cache is created.
   */
  public void setDiskCacheSize(int size) {
    if (null != params){
      if (size > 0){
        params.diskCacheSize = size;
      }
    }
  }

  public void open() {
    synchronized (this.lock) {
      // A cache that was closed is opened again here.
      if (null == cache || cache.isClosed()) {
        File cacheDir = this.params.diskCacheDir;
        if (null != cacheDir) {
          if (!cacheDir.exists()){
            cacheDir.mkdirs();
          }
          long usableSpace = cacheDir.getUsableSpace();
          int cacheSize = this.params.diskCacheSize;
          // The cache opens only if usable space exceeds the configured maximum. With the default
          // 10485760 bytes and 5 MB free, cache stays null and every operation does nothing.
          if(usableSpace > cacheSize) {
            try {
              this.cache = DiskLruCache.open(cacheDir,
                  (long) cacheSize);
              AggregateMonitor.triggerDebugHookWithName("PackageCacheDiskLru");
            } catch (IOException e) {
              this.params.diskCacheDir = null;
              e.toString();
              AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
            }
          }
        }
      }

      // Cleared even on failure so that waiting readers wake up and see a null cache.
      this.initializing = false;
      lock.notifyAll();
    }
  }

  public PackageCacheDiskLru(Context context, String uniqueName) {
    this.params = new DiskCacheParams(context, uniqueName);
  }

  public boolean contains(String key) {
    synchronized (this.lock) {
      // Block until open() has finished
      while (this.initializing) {
        try {
          // Interrupts are ignored and the loop keeps waiting.
          lock.wait();
        } catch (InterruptedException ignored) {
          ;
        }
      }
      if (null != this.cache && !TextUtils.isEmpty(key)) {
        return this.cache.contains(key);
      }
    }
    return false;
  }

  /**
   * initializing is not reset, so readers after close do not wait; they find a null cache and
   * return nothing.
   */
  public void close() {
    synchronized (this.lock) {
      if (null != this.cache) {
        try {
          if (!this.cache.isClosed()) {
            this.cache.close();
            this.cache = null;
            AggregateMonitor.triggerDebugHookWithName("PackageCacheDiskLru");
          }
        } catch (IOException e) {
          e.toString();
          AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
        }
      }

    }
  }

  public String getString(String key) {
    String result = null;
    synchronized (this.lock) {
      while (this.initializing) {
        try {
          lock.wait();
        } catch (InterruptedException ignored) {
          ;
        }
      }

      if(null != this.cache) {

        InputStream in = null;
        try {
          DiskLruCache.Snapshot snapshot = this.cache.get(key);
          if (null != snapshot) {
            AggregateMonitor.triggerDebugHookWithName("PackageCacheDiskLru");
            in = snapshot.getInputStream();
            if (null != in) {
              // The bytes are decoded with the platform default charset, the same one
              // OutputStreamWriter uses in putString.
              Reader theReader = new InputStreamReader(in);
              StringWriter writer = new StringWriter();
              // Sized from the entry's byte length, or 1024 when that is zero; the loop reads to
              // the end either way, so the size only changes how many reads are made.
              int bufferSize = (int)snapshot.getLength();
              char[] buffer = new char[bufferSize > 0 ? bufferSize:1024];
              int n1;
              while ((n1 = theReader.read(buffer)) != -1) {
                writer.write(buffer, 0, n1);
              }
              theReader.close();
              result = writer.toString();
            }
          }
        } catch (IOException e) {
          e.toString();
          AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
        } finally {
          if (null != in) {
            try {
              in.close();
            } catch (IOException ignored) {
              ;
            }
          }
        }
      }
    }
    return result;
  }

  public Object readKeyNameMap() {
    Object res = null;
    synchronized (this.lock) {
      while (this.initializing) {
        try {
          lock.wait();
        } catch (InterruptedException ignored) {
          ;
        }
      }

      if(null != this.cache) {

        InputStream in=null;
        ObjectInputStream obis=null;
        try {
	          DiskLruCache.Snapshot snapshot = this.cache.get(KEY_NAME_MAP);
	          if (null != snapshot) {
	            AggregateMonitor.triggerDebugHookWithName("PackageCacheDiskLru");
	            in = snapshot.getInputStream();
	            if (null == in) {
	              // The return still runs the finally block, which closes in.
	              return res;
	            }
	            // Only java.lang and java.util classes and primitive arrays are resolved. Any
	            // other class throws InvalidClassException, an IOException, so the method returns
	            // null.
	            obis = new ObjectInputStream(in) {
	              @Override
	              protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	                if (!isMapContentClass(desc.getName())) {
	                  throw new InvalidClassException(desc.getName(), "Unexpected class in key name map");
	                }
	                return super.resolveClass(desc);
	              }
	            };
	            res = obis.readObject();
	          }
        } catch (IOException ex) {
          ex.toString();
          AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
        } catch (ClassNotFoundException e) {
        } finally {
          try {
            if (null != obis)
              obis.close();
            if (null != in)
              in.close();
          } catch (IOException ignore) {
          }
        }
      }
    }
    return res;
  }

  /**
   * Strips array markers from a class name before checking the package. For example,
   * "[Ljava.lang.String;" drops "[L" and keeps "java.lang.String;", which passes; "[I" passes as a
   * primitive array; "com.a.B" fails.
   */
  private static boolean isMapContentClass(String name) {
    if (null == name) {
      return false;
    }
    int i = 0;
    while (i < name.length() && name.charAt(i) == '[') {
      i++;
    }
    if (i > 0) {
      // One character after the brackets is a primitive array type code, such as "[I".
      if (name.length() == i + 1) {
        return true;
      }
      if (i < name.length() && name.charAt(i) == 'L') {
        i++;
      }
    }
    String base = name.substring(i);
    return base.startsWith("java.lang.") || base.startsWith("java.util.");
  }

  /**
   * The map is written only when no entry exists, so replacing it needs remove first; a null map
   * is ignored.
   */
  public void writeKeyNameMap(HashMap map) {
    if (null != map) {
      synchronized (this.lock) {
        
        if(null != this.cache) {
          OutputStream snapshotwriter = null;
          try {
            DiskLruCache.Snapshot snapshot = this.cache.get(KEY_NAME_MAP);
            if (null == snapshot) {
              DiskLruCache.Editor editor = this.cache.edit(KEY_NAME_MAP);
              if (null != editor) {
                snapshotwriter = editor.newOutputStream();
                ObjectOutputStream obos = new ObjectOutputStream(snapshotwriter);
                obos.writeObject(map);
                // Closing obos also closes snapshotwriter before the commit; the close in finally
                // then runs on a stream that is already closed.
                obos.close();
                editor.commit();
              }
            } else {
              // With an existing entry nothing is written; its stream is opened only to be closed.
              InputStream istream = snapshot.getInputStream();
              istream.close();
            }
          } catch (IOException e) {
            e.toString();
            AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
          } catch (Exception e) {
            e.toString();
            AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
          } finally {
            if (null != snapshotwriter) {
              try {
                snapshotwriter.close();
              } catch (IOException ignored) {
                ;
              }
            }

          }
        }
      }
    }
  }

  /**
   * Same first-write-only rule as writeKeyNameMap: a key that already has a value keeps it, and
   * null keys or values are ignored.
   */
  public void putString(String key, String value) {
    if (null != value && null != key) {
      synchronized (this.lock) {
        
        if(null != this.cache) {
          OutputStream snapshotwriter = null;
          try {
            DiskLruCache.Snapshot snapshot = this.cache.get(key);
            if (null == snapshot) {
              DiskLruCache.Editor editor = this.cache.edit(key);
              if (null != editor) {
                snapshotwriter = editor.newOutputStream();
                Writer writer = new OutputStreamWriter(snapshotwriter);
                writer.write(value);
                // Flushing pushes the encoded chars into the editor's stream before commit.
                writer.flush();
                editor.commit();
                writer.close();
                snapshotwriter.close();
              }
            } else {
              InputStream istream = snapshot.getInputStream();
              istream.close();
            }
          } catch (IOException e) {
            e.toString();
            AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
          } catch (Exception e) {
            e.toString();
            AggregateMonitor.triggerDebugHookOnceWithName("PackageCacheDiskLru");
          } finally {
            if (null != snapshotwriter) {
              try {
                snapshotwriter.close();
              } catch (IOException ignored) {
                ;
              }
            }

          }
        }
      }
    }
  }

  /**
   * Does not lock or wait for open; a removal that fails with IOException is ignored.
   */
  public void remove(String key) {
    if (null != this.cache) {
      try {
        this.cache.remove(key);
      } catch (IOException ignored) {
        ;
      }
    }

  }

  public static class DiskCacheParams {
    /**
     * 10485760 bytes is 10 MiB.
     */
    public int diskCacheSize = 10485760;
    public File diskCacheDir;
   
   public DiskCacheParams(Context context, String uniqueName) {
       String cacheDir;
       // The internal cache is used only when external storage is both unmounted and removable.
       // Otherwise the external cache directory is used, or, when that is null,
       // /Android/data/<package>/cache/ under the external storage root.
       if(!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
           cacheDir = context.getCacheDir().getPath();
       } else {
           File externalCacheDir = context.getExternalCacheDir();
           if(null == externalCacheDir) {
           	StringBuilder sb = new StringBuilder();
           	sb.append("/Android/data/");
           	sb.append(context.getPackageName());
           	sb.append("/cache/");
           	externalCacheDir = new File(Environment.getExternalStorageDirectory().getPath()+sb.toString() );
           }
           cacheDir = externalCacheDir.getPath();
       }
       StringBuilder path = new StringBuilder();
       path.append(cacheDir);
       path.append(File.separator);
       path.append(uniqueName);
       // The result is the chosen cache path plus File.separator plus uniqueName.
       this.diskCacheDir = new File(path.toString());
   }
  }
}
