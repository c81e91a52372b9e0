/*
 * Joins child conditions with OR. CompositeCondition builds the children and hands the first two
 * results, plus any later non-null ones, to QueryBuilder.or.
 */
package com.taobao.message.ripple.udm.condition;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

public final class OrCondition extends CompositeCondition {

    public OrCondition() {
    }

    @Override
    protected final WhereCondition buildJoin(QueryBuilder qb, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditionN) {
        return qb.or(condition1, condition2, conditionN);
    }

}
