/*
 * Recycles Poolable objects in one list per exact runtime class, with at most 50 per class.
 * release resets an object and stores it; obtain takes the oldest stored object or builds a new
 * one through the no-arg constructor. Both lock on the Class object, so each class's pool is
 * changed by one thread at a time.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectPool {
   private static final ConcurrentHashMap<Class, List> poolMap = new ConcurrentHashMap<>();
   private static final int POOL_MAX_SIZE = 50;

   public static abstract class Poolable {
      public abstract void reset();  //所有被复用的类都必须重置内部状态，以便被再次使用

      public void recycle() {
         ObjectPool.release(this);
      }
   }

   /**
    * When the pool already holds 50 objects, the object is dropped without reset; a subclass
    * instance goes to its own class's pool, not its parent's.
    */
   public static <T extends Poolable> void release(T reusable) {
      if (reusable == null) {
         return;
      }

      Class clazz = reusable.getClass();
      synchronized (clazz) {
         List<T> pool = poolMap.get(clazz);
         if (pool == null) {
            pool = Collections.synchronizedList(new LinkedList());
            poolMap.put(clazz, pool);
         }
         if (pool.size() < POOL_MAX_SIZE) {
            reusable.reset();
            pool.add(reusable);
         }
      }
   }

   public static <T extends Poolable> T obtain(Class<T> clazz) {
      T reusable = null;
      synchronized (clazz) {
         List<T> pool = poolMap.get(clazz);
         while (pool != null && !pool.isEmpty()) {
            try {
               reusable = pool.remove(0);
            } catch (Exception e) {
               ACLog.error(e.getLocalizedMessage(), e);
               continue;
            }
            if (reusable != null) {
               return reusable;
            }
         }
      }

      // A class without an accessible no-arg constructor throws ANRCanaryException when
      // ACUtils.isDebug() is true; otherwise the error is logged and the null result becomes an
      // IllegalArgumentException below.
      try {
         reusable = clazz.newInstance();
      } catch (Throwable throwable) {
         if (ACUtils.isDebug()) {
            throw new ANRCanaryException(throwable);
         } else {
            ACLog.error(throwable.getLocalizedMessage(), throwable);
         }
      }
      if (reusable == null) {
         throw new IllegalArgumentException("Reusable reuseType illegal, reuseType = " + clazz);
      }
      return reusable;
   }
}
