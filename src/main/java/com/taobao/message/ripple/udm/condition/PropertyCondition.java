/*
 * Turns one property, operator and value into a greenDAO WhereCondition. EQUAL uses the property's
 * eq. GREATER, LESS and NOT_EQUAL build a raw property condition from the SQL fragments ">?", "<?"
 * and "<>?", with value bound to the placeholder.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

public final class PropertyCondition implements Condition {

    public PropertyCondition(@NonNull Property property, @NonNull OperatorEnum operator, @NonNull Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    @NonNull
    private Property property;

    @NonNull
    private OperatorEnum operator;

    @NonNull
    private Object value;

    @Override
    public final WhereCondition buildCondition(@NonNull QueryBuilder qb) {
        if (OperatorEnum.EQUAL.equals(operator)) {
            return this.property.eq(value);
        }
        else if (OperatorEnum.GREATER.equals(operator)) {
            return new WhereCondition.PropertyCondition(this.property, ">?", value);
        }
        else if (OperatorEnum.LESS.equals(operator)) {
            return new WhereCondition.PropertyCondition(this.property, "<?", value);
        }
        else if (OperatorEnum.NOT_EQUAL.equals(operator)) {
            return new WhereCondition.PropertyCondition(this.property, "<>?", value);
        }
        // Any operator other than those four falls through to an IN condition built by the
        // property's in method.
        return this.property.in(value);
    }
}
