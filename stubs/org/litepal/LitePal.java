/* Replacement for LitePal 3.x (org.litepal.LitePal): the static query and bulk-write API, with the
   members the app calls. Conditions are a WHERE clause with '?' followed by its arguments. */
package org.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions, null);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(null, column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Orm.query(modelClass, null, null, null);
    }

    /** The row with the lowest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = Orm.query(modelClass, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the matching rows (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Orm.db(modelClass).delete(Orm.table(modelClass), Orm.where(conditions), Orm.args(conditions));
    }

    /** Writes the values (keys are column names) into the matching rows; returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Orm.db(modelClass).update(Orm.table(modelClass), values, Orm.where(conditions), Orm.args(conditions));
    }

    /** Saves every model in one transaction; on a failure nothing is kept and false is returned. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = Orm.db(null);
        db.beginTransaction();
        try {
            for (T model : collection) {
                Orm.save(model);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
