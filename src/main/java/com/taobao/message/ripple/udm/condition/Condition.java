/*
 * Turns one node of a condition tree into a greenDAO WhereCondition for the given QueryBuilder;
 * composites return null when they build nothing.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

public interface Condition {

    WhereCondition buildCondition(@NonNull QueryBuilder qb);
}
