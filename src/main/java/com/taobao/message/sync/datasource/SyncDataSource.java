/*
 * Keeps sync progress per account and sync data type: a list of SyncDataSourceModel records per
 * (namespace, accountType, accountId), cached in memory and stored as a JSON array in the default
 * SharedPreferences. getModels loads a list once per key and keeps that same list object in
 * modelCache. getOrCreateModel finds or appends a record in it, and the public setters change that
 * record in place. Changes reach storage only when save writes out the whole cached list, which
 * initSyncId, updateLocalSyncId and setErrorSyncId do but setMemSyncId does not. A record with
 * status 1 counts as initialized; new records start at 2.
 */
package com.taobao.message.sync.datasource;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SyncDataSource {

    /**
     * Created once by getInstance; the private constructor blocks other instances.
     */
    private static SyncDataSource instance;

    /**
     * Maps each key from d_2.c to the list loaded for it; no method here removes entries, so a
     * loaded list stays the live copy that save writes out.
     */
    private HashMap modelCache = new HashMap();

    /**
     * Returns true only when both strings are non-empty; otherwise throws when e_2.v() is true,
     * else hands a message naming both values to d_2.e and returns false.
     */
    private static boolean checkParamValid(String accountId, String syncDataType) {
        if (!TextUtils.isEmpty(syncDataType) && !TextUtils.isEmpty(accountId)) {
            return true;
        }
        if (e_2.v()) {
            throw new RuntimeException("syncDataType is null");
        }
        StringBuilder sb = new StringBuilder("checkParamValid == false ,syncDataType = ");
        sb.append(syncDataType);
        sb.append(" accountId ");
        sb.append(accountId);
        d_2.e(sb.toString());
        return false;
    }

    private SyncDataSource() {
    }

    /**
     * Only reads: collects the types of records whose status is 1, skipping null records and empty
     * types, and passes the others' status to d_2.e. An account with no stored data gives an empty
     * set.
     */
    public final synchronized HashSet getReadySyncDataTypes(int namespace, int accountType, String accountId) {
        boolean ready;
        List<SyncDataSourceModel> models = getModels(namespace, accountType, accountId);
        HashSet hashSet = new HashSet();
        for (SyncDataSourceModel syncDataSourceModel : models) {
            if (syncDataSourceModel != null && !TextUtils.isEmpty(syncDataSourceModel.getSyncDataType())) {
                if (syncDataSourceModel.getStatus() == 1) {
                    ready = true;
                } else {
                    ready = false;
                }
                if (ready) {
                    StringBuilder sb = new StringBuilder("SyncSdkDataReceiver, model.getSyncDataType  = ");
                    sb.append(syncDataSourceModel.getSyncDataType());
                    d_2.k(sb.toString());
                    hashSet.add(syncDataSourceModel.getSyncDataType());
                } else {
                    StringBuilder sb2 = new StringBuilder("SyncSdkDataReceiver, model.getStatus = ");
                    sb2.append(syncDataSourceModel.getStatus());
                    d_2.e(sb2.toString());
                }
            }
        }
        return hashSet;
    }

    /**
     * The second lookup inside the class lock returns a list another caller already loaded. Stored
     * text that is empty or fails to parse yields a new empty list (or a RuntimeException when
     * e_2.v() is true), and that list is cached, so a later save writes over the unparsable text.
     */
    final synchronized List<SyncDataSourceModel> getModels(int namespace, int accountType, String accountId) {
        List<SyncDataSourceModel> list;
        String key = com.taobao.android.dinamic.d_2.c(namespace, accountType, accountId);
        List<SyncDataSourceModel> cached = (List) this.modelCache.get(key);
        if (cached == null) {
            synchronized (SyncDataSource.class) {
                List<SyncDataSourceModel> current = (List) this.modelCache.get(key);
                if (current == null) {
                    String string = PreferenceManager.getDefaultSharedPreferences(e_2.l()).getString(key, "");
                    if (TextUtils.isEmpty(string)) {
                        list = new ArrayList<>();
                    } else {
                        try {
                            list = JSON.parseArray(string, SyncDataSourceModel.class);
                        } catch (Exception e) {
                            if (e_2.v()) {
                                throw new RuntimeException(e);
                            }
                            d_2.e("SyncDataSource");
                            list = new ArrayList<>();
                        }
                    }
                } else {
                    list = current;
                }
                this.modelCache.put(key, list);
                cached = list;
            }
        }
        return cached;
    }

    /**
     * getOrCreateModel may append a status-2 record for an unknown type, so a first query answers
     * false and leaves that record only in memory until a later save.
     */
    public final boolean isInitSuccess(int namespace, int accountType, String accountId, String syncDataType) {
        boolean valid = checkParamValid(accountId, syncDataType);
        boolean initialized = false;
        if (!valid) {
            StringBuilder sb = new StringBuilder("isInitSuccess == false ,syncDataType = ");
            sb.append(syncDataType);
            sb.append(" accountId ");
            sb.append(accountId);
            d_2.e(sb.toString());
            return false;
        }
        if (getOrCreateModel(namespace, accountType, accountId, syncDataType).getStatus() == 1) {
            initialized = true;
        }
        return initialized;
    }

    /**
     * Returns null for invalid parameters; otherwise the in-memory id, or the local id when none
     * is set, so a type never initialized yields -1.
     */
    public final Long getMemSyncId(int namespace, int accountType, String accountId, String syncDataType) {
        if (!checkParamValid(accountId, syncDataType)) {
            return null;
        }
        return Long.valueOf(getOrCreateModel(namespace, accountType, accountId, syncDataType).getMemSyncId());
    }

    /**
     * Marks the type initialized: local and in-memory ids both become syncId, status becomes 1,
     * then the whole list is saved. Note the parameter order: syncId is second and accountType
     * fourth, unlike the other setters.
     */
    public final void initSyncId(int namespace, long syncId, String accountId, int accountType, String syncDataType) {
        if (checkParamValid(accountId, syncDataType)) {
            SyncDataSourceModel model = getOrCreateModel(namespace, accountType, accountId, syncDataType);
            model.setLocalSyncId(syncId);
            model.setStatus(1);
            model.setMemSyncId(syncId);
            save(namespace, accountType, accountId);
        }
    }

    /**
     * Linear search with TextUtils.equals on the type; the first match wins. A miss appends a
     * fresh record to the cached list itself, so later lookups and save see it without further
     * steps.
     */
    private synchronized SyncDataSourceModel getOrCreateModel(int namespace, int accountType, String accountId, String syncDataType) {
        SyncDataSourceModel syncDataSourceModel;
        List<SyncDataSourceModel> models = getModels(namespace, accountType, accountId);
        Iterator<SyncDataSourceModel> it = models.iterator();
        while (true) {
            if (it.hasNext()) {
                syncDataSourceModel = it.next();
                if (syncDataSourceModel != null && TextUtils.equals(syncDataSourceModel.getSyncDataType(), syncDataType)) {
                    break;
                }
            } else {
                syncDataSourceModel = null;
                break;
            }
        }
        if (syncDataSourceModel == null) {
            SyncDataSourceModel created = new SyncDataSourceModel(syncDataType);
            models.add(created);
            syncDataSourceModel = created;
        }
        return syncDataSourceModel;
    }

    /**
     * Serializes the whole cached list for the key, not only changed records, and writes it with
     * apply, which updates memory at once and disk asynchronously. An empty key skips the write.
     */
    final synchronized void save(int namespace, int accountType, String accountId) {
        String key = com.taobao.android.dinamic.d_2.c(namespace, accountType, accountId);
        String jSONString = JSON.toJSONString(this.modelCache.get(key));
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(e_2.l()).edit();
            edit.putString(key, jSONString);
            edit.apply();
        }
    }

    /**
     * Records a confirmed position: sets the local id, resets errorSyncId to -1 and saves; the
     * in-memory id is left as it is.
     */
    public final void updateLocalSyncId(int namespace, int accountType, String accountId, String syncDataType, long syncId) {
        if (checkParamValid(accountId, syncDataType)) {
            SyncDataSourceModel model = getOrCreateModel(namespace, accountType, accountId, syncDataType);
            model.setLocalSyncId(syncId);
            model.setErrorSyncId(-1);
            save(namespace, accountType, accountId);
        }
    }

    /**
     * Changes only the in-memory id and does not save.
     */
    public final void setMemSyncId(int namespace, int accountType, String accountId, String syncDataType, long syncId) {
        if (checkParamValid(accountId, syncDataType)) {
            getOrCreateModel(namespace, accountType, accountId, syncDataType).setMemSyncId(syncId);
        }
    }

    /**
     * Sets the error id and saves the list at once.
     */
    public void setErrorSyncId(int namespace, int accountType, String accountId, String syncDataType, long syncId) {
        if (checkParamValid(accountId, syncDataType)) {
            getOrCreateModel(namespace, accountType, accountId, syncDataType).setErrorSyncId(syncId);
            save(namespace, accountType, accountId);
        }
    }

    /**
     * Double-checked creation under the class lock, the same lock getModels takes for first loads.
     */
    public static SyncDataSource getInstance() {
        if (instance == null) {
            synchronized (SyncDataSource.class) {
                if (instance == null) {
                    instance = new SyncDataSource();
                }
            }
        }
        return instance;
    }
}
