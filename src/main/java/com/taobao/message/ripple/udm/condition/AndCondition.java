/*
 * Joins child conditions with AND. CompositeCondition builds the children and hands the first two
 * results, plus any later non-null ones, to QueryBuilder.and.
 */
package com.taobao.message.ripple.udm.condition;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

public final class AndCondition extends CompositeCondition {

    public AndCondition() {
    }

    @Override
    protected final WhereCondition buildJoin(QueryBuilder qb, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditionN) {
        return qb.and(condition1, condition2, conditionN);
    }
}
