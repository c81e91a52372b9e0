/*
 * Process-wide, in-memory string key-value store, reached through a lazily created singleton.
 * Values last only as long as the process does.
 */
package com.alvavia.android.compat.storage;

import java.util.HashMap;

public final class MRVWebNativeStorageManager {
  private static MRVWebNativeStorageManager instance;
  
  private final HashMap<String, String> storage = new HashMap<String, String>();
  
  private MRVWebNativeStorageManager() {}
  
  public static MRVWebNativeStorageManager getInstance() {
    // Locking on the class means that concurrent first callers all get a single instance.
    synchronized(MRVWebNativeStorageManager.class) {
      if (instance == null) {
        instance = new MRVWebNativeStorageManager();
      }
      return instance;
    } 
  }
  
  public final String get(String key) {
    // Returns null for a key that was never put.
    return this.storage.get(key);
  } 
  
  public final void put(String key, String value) {
    // Putting a key again replaces its previous value.
    this.storage.put(key, value);
  } 
  
  /**
   * Scene names, kept as string constants in a nested annotation type.
   */
  public static @interface BIZ_SCENE {
    public static final String HP_BIZ_SCENE = "HP";
    
    public static final String OMLP_BIZ_SCENE = "OMLP";
    
    public static final String PDP_BIZ_SCENE = "PDP";
  }
}
