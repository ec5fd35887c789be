// Working replacement of LitePal (org.litepal) for this build, with the called members only.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base of the stored entities. Each subclass is a table in litepal.db named by its lowercased
 * simple name, made (and given any missing columns) when the class is first used. Its columns are
 * the non-static, non-transient fields of simple types (String, primitives and their boxes), named
 * like the fields, plus the row key "id" that fills a field named id on save. Values and where
 * arguments are bound as SQL parameters.
 */
public class DataSupport {
    private static final String TAG = "DataSupport";
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<Class<?>> READY = new HashSet<Class<?>>();

    /** Row key of this object in its table; 0 until saved or when not loaded from the table. */
    private long baseObjId;

    // ---- instance CRUD ----

    /** Inserts this object, or updates its row when it was saved or loaded before. False on a database error. */
    public boolean save() {
        try {
            SQLiteDatabase db = db(getClass());
            if (baseObjId > 0) {
                writeRow(db, baseObjId);
                return true;
            }
            Field idField = idField(getClass());
            long presetId = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            long rowId = -1;
            if (presetId > 0) {
                try {
                    rowId = insert(db, presetId);
                } catch (SQLiteConstraintException taken) {
                    rowId = -1;
                }
            }
            if (rowId <= 0) rowId = insert(db, 0);
            baseObjId = rowId;
            if (idField != null) setId(idField, this, rowId);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted (0 if it was never saved). */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = db(getClass()).delete(quote(table(getClass())), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    /** Writes all of this object's columns to the row with the given id; returns the rows changed. */
    public int update(long id) {
        // Every column is written, including fields still at their default values or null.
        // LitePal's update(id) differs: it skips fields left at their defaults unless setToDefault
        // names them.
        return writeRow(db(getClass()), id);
    }

    // ---- static queries ----

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /** All rows of the class, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, null, null, null, null);
        StringBuilder in = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(')').toString();
        return query(modelClass, conditions, null, null, null);
    }

    public static synchronized int count(Class<?> modelClass) {
        Cursor c = db(modelClass).rawQuery("SELECT COUNT(*) FROM " + quote(table(modelClass)), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Deletes the rows matching conditions ("a = ? and b = ?", args...), or all rows; returns the number deleted. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = conditions == null || conditions.length == 0 ? null : conditions[0];
        return db(modelClass).delete(quote(table(modelClass)), clause, args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = db(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T item : collection) item.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit, String offset) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table(modelClass)));
        if (conditions != null && conditions.length > 0 && conditions[0] != null) sql.append(" WHERE ").append(conditions[0]);
        if (order != null) sql.append(" ORDER BY ").append(order);
        if (limit != null || offset != null) sql.append(" LIMIT ").append(limit == null ? "-1" : limit);
        if (offset != null) sql.append(" OFFSET ").append(offset);
        List<T> result = new ArrayList<T>();
        Cursor c = db(modelClass).rawQuery(sql.toString(), args(conditions));
        try {
            List<Field> fields = columns(modelClass);
            Field idField = idField(modelClass);
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                long rowId = c.getLong(c.getColumnIndexOrThrow("id"));
                if (item instanceof DataSupport) ((DataSupport) item).baseObjId = rowId;
                if (idField != null) setId(idField, item, rowId);
                for (Field f : fields) {
                    int index = c.getColumnIndex(f.getName());
                    if (index >= 0 && !c.isNull(index)) f.set(item, read(c, index, f.getType()));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return result;
    }

    // ---- rows ----

    private long insert(SQLiteDatabase db, long id) throws IllegalAccessException {
        List<Field> fields = columns(getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        if (id > 0) {
            names.append("id");
            marks.append('?');
        }
        for (Field f : fields) {
            if (names.length() > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(quote(f.getName()));
            marks.append('?');
        }
        String sql = names.length() == 0 ? "INSERT INTO " + quote(table(getClass())) + " DEFAULT VALUES"
                : "INSERT INTO " + quote(table(getClass())) + " (" + names + ") VALUES (" + marks + ")";
        SQLiteStatement st = db.compileStatement(sql);
        try {
            int i = 1;
            if (id > 0) st.bindLong(i++, id);
            for (Field f : fields) bind(st, i++, f.get(this));
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    private int writeRow(SQLiteDatabase db, long id) {
        List<Field> fields = columns(getClass());
        if (fields.isEmpty()) return 0;
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table(getClass()))).append(" SET ");
        for (int i = 0; i < fields.size(); i++) sql.append(i == 0 ? "" : ",").append(quote(fields.get(i).getName())).append("=?");
        sql.append(" WHERE id=?");
        SQLiteStatement st = db.compileStatement(sql.toString());
        try {
            int i = 1;
            for (Field f : fields) bind(st, i++, f.get(this));
            st.bindLong(i, id);
            return st.executeUpdateDelete();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            st.close();
        }
    }

    private static void bind(SQLiteStatement st, int index, Object value) {
        if (value == null) st.bindNull(index);
        else if (value instanceof Boolean) st.bindLong(index, (Boolean) value ? 1 : 0);
        else if (value instanceof Float || value instanceof Double) st.bindDouble(index, ((Number) value).doubleValue());
        else if (value instanceof Number) st.bindLong(index, ((Number) value).longValue());
        else st.bindString(index, value.toString());
    }

    private static Object read(Cursor c, int index, Class<?> type) {
        if (type == String.class) return c.getString(index);
        if (type == int.class || type == Integer.class) return c.getInt(index);
        if (type == long.class || type == Long.class) return c.getLong(index);
        if (type == short.class || type == Short.class) return c.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) c.getInt(index);
        if (type == boolean.class || type == Boolean.class) return c.getInt(index) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(index);
        if (type == double.class || type == Double.class) return c.getDouble(index);
        String s = c.getString(index); // char
        return s.isEmpty() ? '\0' : s.charAt(0);
    }

    private static void setId(Field idField, Object item, long id) throws IllegalAccessException {
        Class<?> t = idField.getType();
        idField.set(item, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---- schema ----

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.US);
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return "INTEGER";
    }

    private static boolean simple(Class<?> t) {
        return t == String.class || t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class || t == Character.class;
    }

    /** Field named id (any case) of type int/long or their boxes, or null. */
    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())
                        && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields that hold other model objects or collections are skipped, so no
                // association columns or tables are made. LitePal differs: it maps such fields to
                // one-to-one, many-to-one and many-to-many associations.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !simple(f.getType())
                        || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** The database, with the class's table made and missing columns added on first use. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) helper.close();
            READY.clear();
            helperContext = context;
            // The database name and version are fixed here, and any subclass gets its table on
            // first use, which can later gain columns but never loses or changes them. LitePal
            // differs: it takes the name, version and mapped classes from litepal.xml and upgrades
            // the schema when that version rises.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (READY.add(modelClass)) {
            String table = quote(table(modelClass));
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            List<Field> fields = columns(modelClass);
            for (Field f : fields) sql.append(',').append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            db.execSQL(sql.append(')').toString());
            Set<String> present = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (c.moveToNext()) present.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
            } finally {
                c.close();
            }
            for (Field f : fields) {
                if (!present.contains(f.getName().toLowerCase(Locale.US))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }
}
