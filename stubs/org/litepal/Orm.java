/* Part of the LitePal 3.x replacement (no class of the real library): the engine behind LitePal,
   FluentQuery and LitePalSupport. It opens the database named in assets/litepal.xml, keeps each
   model's table in step with its fields, and maps rows to objects by reflection. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Orm {

    /** Column type of each supported field type; fields of other types are not stored. */
    private static final Map<Class<?>, String> TYPES = new HashMap<>();
    private static final Field BASE_OBJ_ID;

    static {
        TYPES.put(String.class, "text");
        for (Class<?> t : new Class<?>[]{int.class, Integer.class, long.class, Long.class, short.class, Short.class,
                boolean.class, Boolean.class}) {
            TYPES.put(t, "integer");
        }
        for (Class<?> t : new Class<?>[]{float.class, Float.class, double.class, Double.class}) {
            TYPES.put(t, "real");
        }
        try {
            BASE_OBJ_ID = LitePalSupport.class.getDeclaredField("baseObjId");
            BASE_OBJ_ID.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    /** Models whose table has been checked since the database was opened. */
    private static final Set<Class<?>> ready = Collections.synchronizedSet(new HashSet<>());

    /**
     * The database, with the model's table up to date. Opening brings the tables of the models
     * listed in litepal.xml up to date; any other model's table is checked when first used, in a
     * transaction, which holds the database for this thread (no lock is held around SQL here, so
     * a thread inside saveAll's transaction can still come in).
     */
    static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = open();
        if (modelClass != null && !ready.contains(modelClass)) {
            db.beginTransaction();
            try {
                ensureTable(db, modelClass);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return db;
    }

    /** Opens the database on first use, and again when a new application was created. */
    private static synchronized SQLiteDatabase open() {
        Context context = LitePalApplication.context;
        if (context == null) {
            throw new IllegalStateException("LitePalApplication has not been created");
        }
        if (helper == null || helperContext != context) {
            String xml = "";
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?s)<!--.*?-->", "");
            } catch (Exception e) {
                // No litepal.xml: default name and version, tables made as models are used
            }
            String name = attribute(xml, "dbname", "value", "litepal");
            int version = Integer.parseInt(attribute(xml, "version", "value", "1"));
            List<String> mapped = new ArrayList<>();
            Matcher m = Pattern.compile("<mapping\\s+class\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            while (m.find()) mapped.add(m.group(1).trim());
            ready.clear();
            helperContext = context;
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                // Tables are made and widened in onOpen, whatever the version
                @Override
                public void onCreate(SQLiteDatabase db) { }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String className : mapped) {
                        try {
                            ensureTable(db, Class.forName(className));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace(); // listed but not in the app
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String attribute(String xml, String tag, String attr, String fallback) {
        Matcher m = Pattern.compile("<" + tag + "\\s+" + attr + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1).trim() : fallback;
    }

    /** Creates the model's table if missing and adds the columns of fields it does not have yet. */
    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        if (ready.contains(modelClass)) return;
        String table = table(modelClass);
        db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) columns.add(c.getString(1).toLowerCase());
        }
        for (Field f : fields(modelClass)) {
            if (!columns.contains(column(f))) {
                db.execSQL("alter table " + table + " add column \"" + column(f) + "\" " + TYPES.get(f.getType()));
            }
        }
        ready.add(modelClass);
    }

    /** Table name: the model's simple class name, quoted. */
    static String table(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName().toLowerCase() + "\"";
    }

    private static String column(Field f) {
        return f.getName().toLowerCase();
    }

    /** A model's own id field stands for the id column, as in LitePal. */
    private static boolean isId(Field f) {
        return column(f).equals("id") && f.getType() != String.class;
    }

    /** Stored fields: non-static, non-transient, of a supported type, including model superclasses'. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && TYPES.containsKey(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Loads the matching rows into new instances of the model. */
    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db(modelClass).query(table(modelClass), null, where(conditions), args(conditions),
                null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                BASE_OBJ_ID.set(model, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(column(f));
                    Object value = i < 0 || c.isNull(i) ? null : read(c, i, f.getType());
                    if (value != null || !f.getType().isPrimitive()) f.set(model, value);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == float.class || type == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    /** Uses the constructor with the fewest parameters, passing null, 0 or false to it, as LitePal does. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) best = k;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    /** Column values of the model's fields, leaving out those equal to the defaults model's. */
    private static ContentValues values(Object model, Object defaults) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object v = f.get(model);
            if (isId(f) || defaults != null && Objects.equals(v, f.get(defaults))) {
                continue;
            }
            // Quoted, so a field named like an SQL keyword (CityInfo.index) still works
            String key = "\"" + column(f) + "\"";
            if (v == null) values.putNull(key);
            else if (v instanceof String) values.put(key, (String) v);
            else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
            else values.put(key, ((Number) v).longValue());
        }
        return values;
    }

    /** Inserts the model (and takes the new row's id), or updates its row when it has an id. */
    public static void save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        try {
            SQLiteDatabase db = db(modelClass);
            long id = BASE_OBJ_ID.getLong(model);
            ContentValues values = values(model, null);
            if (id > 0) {
                if (values.size() > 0) {
                    db.update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
                }
                return;
            }
            id = db.insertOrThrow(table(modelClass), "id", values);
            BASE_OBJ_ID.setLong(model, id);
            for (Field f : fields(modelClass)) {
                if (isId(f)) {
                    boolean isInt = f.getType() == int.class || f.getType() == Integer.class;
                    f.set(model, isInt ? (Object) (int) id : (Object) id);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes the model's non-default fields into the rows matching the conditions. */
    public static int updateAll(LitePalSupport model, String[] conditions) {
        Class<?> modelClass = model.getClass();
        try {
            ContentValues values = values(model, newInstance(modelClass));
            return values.size() == 0 ? 0
                    : db(modelClass).update(table(modelClass), values, where(conditions), args(conditions));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
