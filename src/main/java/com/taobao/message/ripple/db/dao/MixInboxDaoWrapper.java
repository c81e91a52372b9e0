/*
 * Reads, replaces and deletes MixInboxModel rows for one user through the greenDAO session that
 * DatabaseManager holds for userId. Each method first checks for a session and returns null, false
 * or nothing when there is none. Exceptions from the database calls are caught and reported
 * through ChameleonDimens.commitFail with code "11" instead of being thrown. Unlike MessageDao, no
 * timing stats are recorded and models are stored exactly as given.
 */
package com.taobao.message.ripple.db.dao;

import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.orm_common.model.MixInboxModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import android.taobao.windvane.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class MixInboxDaoWrapper {

    private String userId;

    public MixInboxDaoWrapper(String userId){
        this.userId = userId;
    }

    /**
     * 查找
     */
    public final List<MixInboxModel> queryByModel(MixInboxModel mixInboxModel) {
        // Starts empty, so a failed list() yields an empty list, while a missing session yields
        // null.
        List<MixInboxModel> models = new ArrayList();
        StringBuffer errorMsgBuffer = new StringBuffer();

        if (errorMsgBuffer.length() > 0) {
            DisplayUtils.e("ripple_sdk:MixInboxDaoWrapper", "query error:", errorMsgBuffer.toString());
            return null;
        }

        if (DatabaseManager.getInstance(userId).getDaoSession() == null) return null;
        QueryBuilder<MixInboxModel> queryBuilder = DatabaseManager.getInstance(userId).getDaoSession().getMixInboxModelDao().queryBuilder();
        // An empty or null key adds no filter, so every row in the table is returned.
        if (!TextUtils.isEmpty(mixInboxModel.getKey())) {
            queryBuilder.where(MixInboxModelDao.Properties.Key.eq(mixInboxModel.getKey()));
        }

        try {
            models = queryBuilder.list();
            DisplayUtils.info("ripple_sdk:MixInboxDaoWrapper",  "query success: ", ":", mixInboxModel.toString());
        } catch (Exception e) {
            DisplayUtils.e("ripple_sdk:MixInboxDaoWrapper",  "query error: ",e.getMessage(), ":" , mixInboxModel.toString());
            ChameleonDimens.commitFail("operate_db_exception", "11", e.getMessage());
        }

        return models;
    }

    /**
     * 将所有的item 和 当前数据替换
     */
    public final boolean replaceBatch(final ArrayList<MixInboxModel> models){
        DisplayUtils.log(Log.VERBOSE,  "ripple_sdk:MixInboxDaoWrapper", " replaceBatch begin：");
        if (models == null) return false;
        if ( DatabaseManager.getInstance(userId).getDaoSession() == null) return false;
        try {
            // Runs in one transaction: rows with an existing key are overwritten and new ones
            // inserted. An empty list goes through and returns true.
            DatabaseManager.getInstance(userId).getDaoSession().getMixInboxModelDao().insertOrReplaceInTx(models);
            DisplayUtils.log(Log.VERBOSE,  "ripple_sdk:MixInboxDaoWrapper", " replaceBatch over：");
            return true;
        } catch (Exception e){
            DisplayUtils.e("ripple_sdk:MixInboxDaoWrapper",  "replaceBatch exception", e.getMessage());
            ChameleonDimens.commitFail("operate_db_exception", "11", e.getMessage());
            return false;
        }
    }


    public final boolean deleteByKeys(final ArrayList<String> keys){
        DisplayUtils.log(Log.VERBOSE,  "ripple_sdk:MixInboxDaoWrapper", " replaceBatch begin：");
        // keys must not be null; an empty list returns false before the database is touched.
        if (keys.size() == 0) {
            return false;
        }
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) return false;

        try {
            QueryBuilder<MixInboxModel> queryBuilder = DatabaseManager.getInstance(userId).getDaoSession().getMixInboxModelDao().queryBuilder();
            queryBuilder.where(MixInboxModelDao.Properties.Key.in(keys.toArray()));
            // Rows are loaded and then deleted as entities. True is returned even when no key
            // matched and nothing was deleted.
            List<MixInboxModel> list = queryBuilder.list();
            if (list != null && list.size() > 0) {
                DisplayUtils.log(Log.VERBOSE,  "ripple_sdk:MixInboxDaoWrapper", " deleteBySessionId size："+ list.size());
                DatabaseManager.getInstance(userId).getDaoSession().getMixInboxModelDao().deleteInTx(list);
            }
           DisplayUtils.log(Log.VERBOSE,  "ripple_sdk:MixInboxDaoWrapper", " deleteBySessionId over：");
            return true;
        } catch (Exception e){
            DisplayUtils.e("ripple_sdk:MixInboxDaoWrapper",  "deleteBySessionId exception", e.getMessage());
            ChameleonDimens.commitFail("operate_db_exception", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Returns nothing, so callers cannot tell a failure or a missing session from success.
     */
    public final void deleteAll(){
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) return ;
        try {
            // The bulk delete does not detach entities, so entity objects the session already
            // holds stay in memory after their rows are gone.
            DatabaseManager.getInstance(userId).getDaoSession().getMixInboxModelDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e){
            ChameleonDimens.commitFail("operate_db_exception", "11", e.getMessage());
        }
    }
}
