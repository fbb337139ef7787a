/*
 * Shares one SQLiteOpenHelper across all DAOs and hands each new DAO the writable database when it
 * is built. The database file holds three tables, all created together on first open. The version
 * stays 1 and onUpgrade does nothing, so a schema change made here reaches only new databases.
 * AppContextHolder.init must have run before any DAO is built.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the plug-in's database, where the settings, favourites and history tables live. The
 * subclass names its table in tableName.
 */
public class BaseDao {
    private static DbHelper helper;

    protected SQLiteDatabase db;
    protected String tableName;

    public BaseDao() {
        // Each DAO asks for the database again, and SQLiteOpenHelper hands back the same open
        // connection while the helper lives.
        db = getHelper(AppContextHolder.getContext()).getWritableDatabase();
    }

    /**
     * synchronized so that two DAOs built at once on different threads do not each create a
     * helper.
     */
    private static synchronized DbHelper getHelper(Context context) {
        // A new application context (a new run of the host) gets its own helper.
        if (helper == null || helper.context != context) {
            if (helper != null) {
                // Closing the old helper closes the database it opened, so DAOs built on the
                // earlier context lose their db handle.
                helper.close();
            }
            helper = new DbHelper(context);
        }
        return helper;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        private final Context context;

        DbHelper(Context context) {
            // A null cursor factory means the default one; 1 is the schema version.
            super(context, "yzmg_setting.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keys mean an id is never reused after a delete.
            db.execSQL("CREATE TABLE yzmg_setting (settingId INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER,"
                    + " shake INTEGER, quake INTEGER, sound INTEGER, shakePercent INTEGER, debugModel INTEGER, pass TEXT)");
            db.execSQL("CREATE TABLE yzmg_favrote (favroteid INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " time INTEGER, url TEXT, localPath TEXT)");
            db.execSQL("CREATE TABLE yzmg_history (historyid INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " time INTEGER, url TEXT, localPath TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
