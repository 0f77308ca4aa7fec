/*
 * Opens call_video.db at version 1 and creates the video table, with number and path text columns,
 * when the file is first made.
 */
package shared.ringtone.core.module.support.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the call-show provider: table video, one row per phone number with the path of its
 * incoming-call video ("unknown" is the row for every other number).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "call_video.db";
    public static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither column is a key or unique, so the schema itself allows two rows for the same
        // number.
        db.execSQL("CREATE TABLE video (number TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
