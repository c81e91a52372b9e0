/*
 * Validates ConfigModel values and reads or writes them in the ConfigModel table of the database
 * that belongs to this wrapper's identifier. add inserts or replaces one row. query and update
 * build the same filter from whichever fields are set, joining the conditions with AND; query
 * reads at most one matching row, while update rewrites every match. Each call fetches the session
 * through DatabaseManager.getInstance(identifier).getDaoSession() and returns false or null when
 * it is unavailable.
 */
package com.taobao.message.ripple.db.dao;

import android.taobao.windvane.util.DisplayUtils;
import android.text.TextUtils;

import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.orm_common.model.ConfigModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class ConfigDaoWrapper {

  private String identifier;

  public ConfigDaoWrapper(String identifier) {
    this.identifier = identifier;
  }

  /**
   * All three of settingType, type and subType must be non-empty; the messages are collected so
   * the log lists every missing field, e.g. empty type and subType gives "type is null;subType is
   * null;".
   */
  public final boolean add(ConfigModel configModel) {

    StringBuffer errorString = new StringBuffer();

    if(TextUtils.isEmpty(configModel.getSettingType())) {
      errorString.append("settingType is null;");
    }

    if (TextUtils.isEmpty(configModel.getType())) {
      errorString.append("type is null;");
    }

    if (TextUtils.isEmpty(configModel.getSubType())) {
      errorString.append("subType is null;");
    }

    if(errorString.length() > 0) {
      DisplayUtils.logError("ConfigDaoWrapper", "add error:", errorString.toString());
      return false;
    }


    if (DatabaseManager.getInstance(identifier).getDaoSession() == null) return false;
    try {
      ConfigModelDao configModelDao = DatabaseManager.getInstance(identifier).getDaoSession().getConfigModelDao();
      // insertOrReplace overwrites a row with the same key instead of failing, so repeated adds of
      // one model leave one row.
      long flag = configModelDao.insertOrReplace(configModel);
      if (flag == -1) {
        DisplayUtils.logError("ConfigDaoWrapper", " add fail：" , "" + flag , ":" ,configModel.toString());
        return false;
      }
      DisplayUtils.logResult("ConfigDaoWrapper", " add result：", flag ,  ":" , configModel.toString());
      return true;
    } catch (Exception exception) {
      DisplayUtils.logError("ConfigDaoWrapper", "add exception", exception.getMessage() , ":",configModel.toString());
    }
    return false;
  }

  /**
   * Returns null when validation fails or no session exists, but an empty list when the query
   * itself throws, so callers can tell these cases apart.
   */
  public final List query(ConfigModel configModel) {
    List<ConfigModel> configModels = new ArrayList<>();

    StringBuffer errorString = new StringBuffer();

    // The request is rejected only when all three text fields are empty and version is negative; a
    // version of 0 passes this check yet adds no filter below, because versions filter only when
    // above 0.
    if(TextUtils.isEmpty(configModel.getType()) &&
      TextUtils.isEmpty(configModel.getSettingType())&&
      TextUtils.isEmpty(configModel.getSubType()) &&
      configModel.getVersion() < 0) {
      errorString.append(" all search condition null;");
    }

    if(errorString.length() > 0) {
      DisplayUtils.logError("ConfigDaoWrapper", "query error:", errorString.toString());
      return null;
    }

    if (DatabaseManager.getInstance(identifier).getDaoSession() == null) return null;
    ConfigModelDao configModelDao = DatabaseManager.getInstance(identifier).getDaoSession().getConfigModelDao();
    QueryBuilder<ConfigModel> queryBuilder = configModelDao.queryBuilder();
    if (!TextUtils.isEmpty(configModel.getSettingType())) {
      queryBuilder.where(ConfigModelDao.Properties.SettingType.eq(configModel.getSettingType()));
    }
    if (!TextUtils.isEmpty(configModel.getType())) {
      queryBuilder.where(ConfigModelDao.Properties.Type.eq(configModel.getType()));
    }
    if (!TextUtils.isEmpty(configModel.getSubType())) {
      queryBuilder.where(ConfigModelDao.Properties.SubType.eq(configModel.getSubType()));
    }
    if (!TextUtils.isEmpty(configModel.getCountry())) {
      queryBuilder.where(ConfigModelDao.Properties.Country.eq(configModel.getCountry()));
    }
    // Zero and negative versions are treated as unset, so a model with type "a" and version 0
    // matches rows of type "a" with any version.
    if (configModel.getVersion() > 0) {
      queryBuilder.where(ConfigModelDao.Properties.Version.eq(configModel.getVersion()));
    }
    if (configModel.getUpdateVersion() > 0) {
      queryBuilder.where(ConfigModelDao.Properties.UpdateVersion.eq(configModel.getUpdateVersion()));
    }
    // At most one row comes back even when several match; which one is left to SQLite's ordering.
    queryBuilder.limit(1);
    try {
      configModels = queryBuilder.list();
      DisplayUtils.logResult("ConfigDaoWrapper", "query success: " , ":" , configModel.toString());
    } catch (Exception exception) {
      DisplayUtils.logError("ConfigDaoWrapper", "query error: " , exception.getMessage() ,  ":" ,configModel.toString());
    }
    return configModels;
  }

  /**
   * Uses the same validation and filter as query but without a row limit, and returns true only
   * when at least one row matched and was written.
   */
  public final boolean update(ConfigModel configModel) {
    StringBuffer errorString = new StringBuffer();
    if(TextUtils.isEmpty(configModel.getType()) &&
      TextUtils.isEmpty(configModel.getSettingType())&&
      TextUtils.isEmpty(configModel.getSubType()) &&
      configModel.getVersion() < 0) {
      errorString.append(" all search condition null;");
    }

    if(errorString.length() > 0) {
      DisplayUtils.logError("ConfigDaoWrapper", "update error:", errorString.toString());
      return false;
    }

    if (DatabaseManager.getInstance(identifier).getDaoSession() == null) return false;
    try {
      ConfigModelDao configModelDao = DatabaseManager.getInstance(identifier).getDaoSession().getConfigModelDao();
      QueryBuilder<ConfigModel> queryBuilder = configModelDao.queryBuilder();
      if (!TextUtils.isEmpty(configModel.getSettingType())) {
        queryBuilder.where(ConfigModelDao.Properties.SettingType.eq(configModel.getSettingType()));
      }
      if (!TextUtils.isEmpty(configModel.getType())) {
        queryBuilder.where(ConfigModelDao.Properties.Type.eq(configModel.getType()));
      }
      if (!TextUtils.isEmpty(configModel.getSubType())) {
        queryBuilder.where(ConfigModelDao.Properties.SubType.eq(configModel.getSubType()));
      }

      if (!TextUtils.isEmpty(configModel.getCountry())) {
        queryBuilder.where(ConfigModelDao.Properties.Country.eq(configModel.getCountry()));
      }
      if (configModel.getVersion() > 0) {
        queryBuilder.where(ConfigModelDao.Properties.Version.eq(configModel.getVersion()));
      }
      if (configModel.getUpdateVersion() > 0) {
        queryBuilder.where(ConfigModelDao.Properties.UpdateVersion.eq(configModel.getUpdateVersion()));
      }
      List<ConfigModel> list = queryBuilder.list();
      if (list.size() > 0) {
        for(ConfigModel item : list) {
          // Each matched row takes the input model's stored map, so rows that differ in other
          // fields all get the same restored values.
          item.restoreSenseableData(configModel.getStoreSenseableMap());
        }
        // updateInTx writes every matched row in one transaction, so either all of them are
        // updated or the exception path returns false.
        DatabaseManager.getInstance(identifier).getDaoSession().getConfigModelDao().updateInTx(list);
        DisplayUtils.logResult("ConfigDaoWrapper", " update success：", ":" , configModel.toString());
        return true;
      }
    } catch (Exception exception) {
      DisplayUtils.logError("ConfigDaoWrapper", "update exception", exception.getMessage() , ":" ,configModel.toString());
    }
    return false;
  }

}
