/*
 * Builds the TaskGraph lazily from the asset feature_dependence.json and passes install requests
 * to one FeatureInstallManager. Each array entry needs a "feature" name and may have a
 * comma-separated "after" list. initialize throws when the file is unreadable, not a JSON array,
 * empty, or has an entry without a feature, and install turns such a throw into onError with code
 * -1.
 */
package com.zalnotra.android.appbundle.download;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureManager {

  private static FeatureManager instance;

  private FeatureInstallManager manager;

  private TaskGraph graph;

  /**
   * Each step runs only while its field is null, so calls after a successful run do nothing.
   */
  public final void initialize() throws Exception{

    if(this.graph == null) {
      String jsonString = null;
      try {
        Context context = LazGlobal.application.getApplicationContext();
        InputStream is = null;
        try {
          is = context.getResources().getAssets().open("feature_dependence.json");
          // The whole asset is read in one read of available() bytes; read errors are swallowed
          // and leave jsonString null, which raises the "is wrong" exception.
          int lenght = is.available();
          byte[] buffer = new byte[lenght];
          is.read(buffer);
          jsonString = new String(buffer, "utf-8");
          try {
            is.close();
          } catch (IOException ioException) {
          }
        }catch (Exception e) {
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException ioException) {
          }
        } catch (Throwable t) {
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException ioException) {
          }
          throw t;
        }
      }catch (Exception ex) {}

      if(TextUtils.isEmpty(jsonString)) {
        throw new Exception("feature_dependence.json is wrong");
      }

      JSONArray TData = null;
      try {
        TData = new JSONArray(jsonString);
      }catch (JSONException e) {
        throw new Exception("feature_dependence.json is not a right json");
      }

      if(TData.length() == 0) {
        throw new Exception("feature_dependence.json jsonArray is empty");
      }

      TaskGraph.TaskGraphBuilder bulder = new TaskGraph.TaskGraphBuilder();

      bulder.setEnvironment(new BundleEnvironment());

      for (int i=0;i<TData.length();i++) {
        JSONObject object = TData.getJSONObject(i);
        String split = object.optString("feature");
        if(TextUtils.isEmpty(split)) {
          throw new Exception("split is empty");
        }
        // With an "after" value, the feature is added first and then the split names are passed to
        // addParallelTasks.
        String after = object.optString("after");
        if(TextUtils.isEmpty(after)) {
          bulder.addTask(split);
        }else {
          String[] afterList = null;
          try {
            afterList = after.split(",");
          }catch (Exception e) {
            //ignore
          }
          if(after == null || after.length() <= 0) {
            continue;
          }
          bulder.addTask(split);
          bulder.addParallelTasks(afterList);
        }
      }
      this.graph = bulder.build();
    }

    if(this.manager == null) {
      this.manager = new FeatureInstallManager(graph);
    }

  }

  public static FeatureManager getInstance() {
    if(instance == null) {
      synchronized (FeatureManager.class) {
        if(instance == null) {
          instance = new FeatureManager();
        }
      }
    }
    return instance;
  }

  /**
   * Only graph is checked. A failed initialize reports -1 with the exception message and returns
   * before the manager is called, and callback is used here without a null check.
   */
  public final void install(DownloadCallback callback, String featureName) {
    if(this.graph == null) {
      try {
        initialize();
      }catch (Exception e) {
        callback.onError(featureName, -1, e.getMessage());
        return;
      }

    }
    manager.install(callback, featureName);
  }

}
