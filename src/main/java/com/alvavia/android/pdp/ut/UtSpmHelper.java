/*
 * Adds page-tracking spm values to a caller's map: a fixed spm-cnt first, then spm-url when the
 * page-hit helper's last cache key is set and the page state stored under that key holds a
 * non-empty spm URL. The page state map is read by reflection from UTPageHitHelper's declared
 * mPageStateObjects field, made accessible. Every exception is swallowed, so the caller keeps
 * whatever entries were added before a failure.
 */
package com.alvavia.android.pdp.ut;

import android.text.TextUtils;

import com.ut.mini.UTPageHitHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class UtSpmHelper {
  public static void putSpmParams(HashMap<String, String> map) {
    try {
      map.put("spm-cnt", "a2a4p.pdp");
      if (!TextUtils.isEmpty(UTPageHitHelper.getInstance().getLastCacheKey())) {
        String lastCacheKey = UTPageHitHelper.getInstance().getLastCacheKey();
        UTPageHitHelper.UTPageStateObject object = null;
        Map<String, UTPageHitHelper.UTPageStateObject> mPageStateObjects = null;
        try {
          // If the field cannot be read, object stays null and spm-url is simply not added.
          Field field = UTPageHitHelper.class.getDeclaredField("mPageStateObjects");
          field.setAccessible(true);
          mPageStateObjects = (Map)field.get(UTPageHitHelper.getInstance());
          object = mPageStateObjects.get(lastCacheKey);
        } catch (Exception e) {}

        if (object != null && !TextUtils.isEmpty(object.mSpmUrl)) {
          map.put("spm-url", object.mSpmUrl);
        }
      }
    } catch (Exception e) {}
  }
}
