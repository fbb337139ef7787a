/*
 * Test helper that adds one row to a table through a new BaseDao's database.
 */
package unnamed;

/**
 * Puts rows into the plug-in's tables for a test, as the host app does (the DAOs only read and
 * delete), through SQL with parameters.
 */
public class TestRows {
    public static void insert(String table, String title, long time, String url) {
        // The table name goes into the SQL text itself; only the three values are bound.
        new BaseDao().db.execSQL("INSERT INTO " + table + " (title, time, url) VALUES (?, ?, ?)",
                new Object[]{title, time, url});
    }
}
