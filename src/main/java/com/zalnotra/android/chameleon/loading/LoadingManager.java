/*
 * Serves one of two roles, chosen by the constructor. Built with a Context, it passes non-critical
 * image errors on as content-aggregated exception modules. Built with a Chameleon, it keeps a
 * newest-first list of loading entries and publishes the newest entry's map as mutable data under
 * the loading tag. Both fields hold different types in each role and are cast where they are used,
 * so a Context-built instance supports only a, and a Chameleon-built one only addLoading and
 * removeLoading.
 */
package com.zalnotra.android.chameleon.loading;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.c_2;
import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;
import com.zalnotra.android.chameleon.Chameleon;
import com.taobao.phenix.compat.stat.NonCriticalErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LoadingManager implements NonCriticalErrorReporter {
  /**
   * In the error role this holds the Context. In the loading role it holds the LoadingInfo list,
   * newest at index 0, which also serves as the lock for adding and removing.
   */
  private final Object loadingInfoList;
  private Object chameleon;

    public LoadingManager(Context context) {
        loadingInfoList = context;
        chameleon = new c_2();
    }

    public LoadingManager(Chameleon chameleon1) {
        loadingInfoList = new ArrayList<LoadingInfo>();
        chameleon = chameleon1;
    }

    /**
     * Fills the module with the domain as exception code, the details as arguments and the
     * throwable, then passes it with the stored Context to the stored c_2 instance.
     */
    @Override
    public void a(String domain, Throwable ex, HashMap details) {
        AdapterExceptionModule module = new AdapterExceptionModule();
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = BusinessType.IMAGE_ERROR;
        module.exceptionCode = domain;
        module.exceptionArgs = details;
        module.throwable = ex;
        ((c_2)chameleon).a(((Context)loadingInfoList), module);
    }

    public void removeLoading(String id) {
        synchronized (((List<LoadingInfo>)loadingInfoList)) {
            String currentTag;
            // TextUtils.isEmpty(null) is true, so currentTag is always DEFAULT_LOADING.
            if (TextUtils.isEmpty(null)) {
                currentTag = LoadingInfo.DEFAULT_LOADING;
            } else {
                currentTag = null;
            }
            LoadingInfo toDelete = null;
            // A non-empty id removes the newest entry with that id, one at a time when ids repeat.
            // An empty or null id removes the newest entry that has an empty id and the default
            // tag.
            if (!TextUtils.isEmpty(id)) {
                for (LoadingInfo info : ((List<LoadingInfo>)loadingInfoList)) {
                    if (id.equals(info.loadingId)) {
                        toDelete = info;
                        break;
                    }
                }
            } else {
                for (LoadingInfo info : ((List<LoadingInfo>)loadingInfoList)) {
                    if (TextUtils.isEmpty(info.loadingId) && currentTag.equals(info.loadingTag)) {
                        toDelete = info;
                        break;
                    }
                }
            }
            // If nothing matched, nothing changes and nothing is published. Otherwise the newest
            // remaining entry with the default tag is republished, or, when none is left, the tag
            // is published mapped to null.
            if (toDelete != null) {
                ((List<LoadingInfo>)loadingInfoList).remove(toDelete);
                LoadingInfo newLoading = null;
                for (LoadingInfo info: ((List<LoadingInfo>)loadingInfoList)) {
                    if (currentTag.equals(info.loadingTag)) {
                        newLoading = info;
                        break;
                    }
                }
                if (newLoading == null) {
                    HashMap<String, Object> noneMap = new HashMap<>(1);
                    noneMap.put(toDelete.loadingTag, null);
                    ((Chameleon)chameleon).updateMutableData(toDelete.loadingTag, noneMap);
                } else {
                    ((Chameleon)chameleon).updateMutableData(newLoading.loadingTag, newLoading.toMap());
                }
            }
        }
    }

    /**
     * The new entry goes to index 0, so it is the first one removeLoading finds and the one shown
     * at once. Duplicate ids are kept as separate entries.
     */
    public void addLoading(String id) {
        synchronized ((List<LoadingInfo>)loadingInfoList) {
            LoadingInfo loadingInfo = new LoadingInfo(id);
            ((List<LoadingInfo>)loadingInfoList).add(0, loadingInfo);
            ((Chameleon)chameleon).updateMutableData(loadingInfo.loadingTag, loadingInfo.toMap());
        }
    }
}
