// Stand-in for the com.yunqing.core.db SQLite helper library, written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.yunqing.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yunqing.core.db.database.DBHelper;
import com.yunqing.core.db.sql.Sql;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores plain objects in SQLite, one table per class (named after it) with one column per field
 * of a simple type (String, numbers, boolean); the field "id" is the key, filled in on insert
 * when it is a number. Tables are created when first used. Values always go as parameters.
 */
public class DBExecutor {
    private static final Map<DBHelper, DBExecutor> EXECUTORS = new IdentityHashMap<>();
    private static DBExecutor defaultExecutor;

    private final DBHelper helper;
    private final Set<Class<?>> tables = new HashSet<>();

    private DBExecutor(DBHelper helper) {
        this.helper = helper;
    }

    /** The executor of the app's default database ("yunqing.db"); opened on first use. */
    public static synchronized DBExecutor getInstance(Context context) {
        if (defaultExecutor == null) {
            defaultExecutor = new DBExecutor(new DefaultHelper(context.getApplicationContext()));
        }
        return defaultExecutor;
    }

    public static synchronized DBExecutor getInstance(DBHelper helper) {
        DBExecutor executor = EXECUTORS.get(helper);
        if (executor == null) {
            executor = new DBExecutor(helper);
            EXECUTORS.put(helper, executor);
        }
        return executor;
    }

    public synchronized void insert(Object entity) {
        Class<?> type = entity.getClass();
        SQLiteDatabase db = db(type);
        ContentValues values = values(entity, !isNumericId(type));
        long rowId = db.insertOrThrow(table(type), null, values);
        Field id = idField(type);
        if (id != null && isNumericId(type)) {
            set(id, entity, rowId);
        }
    }

    public synchronized void updateById(Object entity) {
        Class<?> type = entity.getClass();
        db(type).update(table(type), values(entity, false), "id=?", new String[]{String.valueOf(get(idField(type), entity))});
    }

    public synchronized void deleteById(Class<?> type, Object id) {
        db(type).delete(table(type), "id=?", new String[]{String.valueOf(id)});
    }

    public synchronized <T> T findById(Class<T> type, Object id) {
        List<T> rows = query(type, "id=?", new Object[]{id});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row the query finds, or null. */
    public synchronized Object executeQueryGetFirstEntry(Sql sql) {
        List<?> rows = executeQuery(sql);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> executeQuery(Sql sql) {
        return query((Class<T>) sql.getEntityClass(), sql.getWhere(), sql.getArgs());
    }

    public synchronized long count(Class<?> type) {
        try (Cursor cursor = db(type).rawQuery("SELECT COUNT(*) FROM " + table(type), null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private <T> List<T> query(Class<T> type, String where, Object[] args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i] instanceof Boolean ? ((Boolean) args[i] ? "1" : "0") : String.valueOf(args[i]);
        }
        String sql = "SELECT * FROM " + table(type) + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db(type).rawQuery(sql, params)) {
            while (cursor.moveToNext()) {
                rows.add(read(type, cursor));
            }
        }
        return rows;
    }

    private <T> T read(Class<T> type, Cursor cursor) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object value;
                if (t == String.class) {
                    value = cursor.getString(index);
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(index);
                } else {
                    value = cursor.getDouble(index);
                }
                set(field, entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
    }

    private ContentValues values(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (!withId && field.getName().equals("id")) {
                continue;
            }
            Object value = get(field, entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, ((Number) value).doubleValue());
            }
        }
        return values;
    }

    /** The database, with the class's table created if it is not there yet. */
    private SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getDatabase();
        if (db == null) {
            throw new IllegalStateException("database not available: " + helper.getDatabasePath());
        }
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
            boolean first = true;
            for (Field field : columns(type)) {
                sql.append(first ? "" : ", ").append(field.getName()).append(' ').append(columnType(field));
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String columnType(Field field) {
        Class<?> t = field.getType();
        String type = t == String.class ? "TEXT"
                : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
        if (field.getName().equals("id")) {
            return type.equals("INTEGER") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type + " PRIMARY KEY";
        }
        return type;
    }

    private static String table(Class<?> type) {
        return type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || !simple(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean simple(Class<?> t) {
        return t == String.class || t.isPrimitive() && t != char.class && t != byte.class && t != short.class
                || t == Integer.class || t == Long.class || t == Boolean.class || t == Float.class || t == Double.class;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        return null;
    }

    private static boolean isNumericId(Class<?> type) {
        Field id = idField(type);
        return id != null && id.getType() != String.class;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            Class<?> t = field.getType();
            if (value instanceof Long && (t == int.class || t == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class DefaultHelper extends SQLiteOpenHelper implements DBHelper {
        private static final String NAME = "yunqing.db";
        private final Context context;

        DefaultHelper(Context context) {
            super(context, NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public SQLiteDatabase getDatabase() {
            return getWritableDatabase();
        }

        @Override
        public String getDatabasePath() {
            return context.getDatabasePath(NAME).getPath();
        }
    }
}
