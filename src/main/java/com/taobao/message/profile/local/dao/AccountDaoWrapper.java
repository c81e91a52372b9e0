/*
 * Wraps the greenDAO AccountModel table of one named database and asks DatabaseManager for the
 * session on every call. The read methods return null when no DaoSession exists or the list call
 * throws; the error is logged, not raised. replaceBatch reports the same cases as false.
 * queryByCondition caps its result at 100 rows, while queryAll has no limit.
 */
package com.taobao.message.profile.local.dao;

import android.taobao.windvane.util.d_2;

import androidx.annotation.NonNull;

import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.db.DatabaseManager;
import com.taobao.message.ripple.udm.condition.OrCondition;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class AccountDaoWrapper {
    /**
     * Passed to DatabaseManager.getInstance on each call; no session is held, so each method uses
     * whatever session exists at that moment.
     */
    private String dbName;

    /**
     * Returns every AccountModel row, or null when there is no session or the list call throws.
     */
    public final List queryAll() {
        List result = null;
        d_2.l(1, "AccountDaoWrapper", "query all");
        DaoSession session = DatabaseManager.getInstance(this.dbName).getDaoSession();
        if (session == null) {
            return null;
        } else {
            QueryBuilder<AccountModel> builder = DatabaseManager.getInstance(this.dbName).getDaoSession().getAccountModelDao().queryBuilder();

            try {
                result = builder.list();
                d_2.l(1, "AccountDaoWrapper", new StringBuilder("query all success: ").append(result != null ? result.size() : 0).toString());
            } catch (Exception e) {
                d_2.e("AccountDaoWrapper", "queryAll error: ", e.getMessage());
            }

            return result;
        }
    }

    public final List queryByCondition(@NonNull OrCondition condition) {
        d_2.l(2, "AccountDaoWrapper", com.ali.ha.fulltrace.a_2.a("query by condition:").append(condition.toString()).toString());
        DaoSession session = DatabaseManager.getInstance(this.dbName).getDaoSession();
        if (session == null) {
            return null;
        } else {
            QueryBuilder<AccountModel> builder = DatabaseManager.getInstance(this.dbName).getDaoSession().getAccountModelDao().queryBuilder();
            // A condition that builds to null leaves the query unfiltered, so it returns any rows
            // up to the limit.
            WhereCondition whereCondition = condition.buildCondition(builder);
            if (whereCondition != null) {
                builder.where(whereCondition);
            }

            // This is the same count, 100, above which AccountDatasourceImpl.convert switches to
            // queryAll.
            builder.limit(100);
            List result = null;

            try {
                result = builder.list();
                d_2.l(2, "AccountDaoWrapper", new StringBuilder("query by condition success: ").append(result != null ? result.size() : 0).toString());
            } catch (Exception e) {
                d_2.e("AccountDaoWrapper", "query error: ", e.getMessage());
            }

            return result;
        }
    }

    /**
     * Inserts or replaces all models in one transaction. The session check comes first, so with no
     * session even an empty list gives false. Null or empty input otherwise gives true without
     * touching the database, and an exception gives false.
     */
    public final boolean replaceBatch(ArrayList models) {
        if (DatabaseManager.getInstance(this.dbName).getDaoSession() == null) {
            return false;
        } else {
            d_2.l(1, "AccountDaoWrapper", " replaceBatch begin\uff1a");
            if (models != null && models.size() > 0) {
                try {
                    d_2.l(2, "AccountDaoWrapper", " replaceBatch over\uff1a");
                    DatabaseManager.getInstance(this.dbName).getDaoSession().getAccountModelDao().insertOrReplaceInTx(models);
                    return true;
                } catch (Exception e) {
                    d_2.e("AccountDaoWrapper", "replaceBatch exception", e.getMessage());
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public AccountDaoWrapper(String dbName) {
        this.dbName = dbName;
    }
}
