// Stand-in for the com.yunqing.core.db SQLite helper library, written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.yunqing.core.db.sql;

/**
 * Starts queries.
 */
public final class SqlFactory {
    private SqlFactory() {
    }

    /** All rows of the class's table, narrowed by {@link Sql#where}. */
    public static Sql find(Class<?> entityClass) {
        return new Sql(entityClass);
    }
}
