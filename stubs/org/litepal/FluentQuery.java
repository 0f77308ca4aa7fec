/* Replacement for LitePal 3.x (org.litepal.FluentQuery): a query built by LitePal.where/order and
   run by find. */
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private final String orderBy;

    FluentQuery(String[] conditions, String orderBy) {
        this.conditions = conditions;
        this.orderBy = orderBy;
    }

    /** Rows of the model's table that match the conditions, in the given order. */
    public <T> List<T> find(Class<T> modelClass) {
        return Orm.query(modelClass, conditions, orderBy, null);
    }
}
