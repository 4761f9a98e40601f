// Stand-in for the com.yunqing.core.db SQLite helper library, written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.yunqing.core.db.sql;

/**
 * A query for rows of one entity class: "SELECT * FROM <class> WHERE <clause>", the clause's
 * '?' bound to the arguments.
 */
public class Sql {
    private final Class<?> entityClass;
    private String where;
    private Object[] args = new Object[0];

    Sql(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public Sql where(String clause, Object[] args) {
        this.where = clause;
        this.args = args == null ? new Object[0] : args;
        return this;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getArgs() {
        return args;
    }
}
