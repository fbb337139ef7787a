/*
 * Reads and deletes saved favorite records through the db handle and tableName inherited from
 * BaseDao. The constructor points tableName at the favorites table, so every query here uses it.
 */
package unnamed;

import android.database.Cursor;

import com.plugin.setting.bean.FavroteBean;

import java.util.ArrayList;
import java.util.List;

public class FavroteDao extends BaseDao {

    public FavroteDao() {
        super();
        tableName = "yzmg_favrote";
    }

    /**
     * Returns false when db is null, when no row matches favroteid, or when delete throws, since
     * the exception is swallowed.
     */
    public boolean removeById(long id) {
        boolean result = false;
        if (db != null) {
            try {
                int count = db.delete(tableName, "favroteid = ?", new String[]{id + ""});
                result = count > 0;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns null when db is null but an empty list when the table has no rows; rows come oldest
     * first by time, each column looked up by name.
     */
    public List<FavroteBean> getFavrotes() {
        List<FavroteBean> favroteBeans = null;
        if (db != null) {
            favroteBeans = new ArrayList<>();
            Cursor cursor = db.query(tableName, null, null, null, null, null, "time ASC");
            while (cursor.moveToNext()) {
                FavroteBean favroteBean = new FavroteBean();
                favroteBean.id = cursor.getLong(cursor.getColumnIndex("favroteid"));
                favroteBean.time = cursor.getLong(cursor.getColumnIndex("time"));
                favroteBean.url = cursor.getString(cursor.getColumnIndex("url"));
                favroteBean.title = cursor.getString(cursor.getColumnIndex("title"));
                favroteBean.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
                favroteBeans.add(favroteBean);
            }
            cursor.close();
        }
        return favroteBeans;
    }
    /**
     * Returns true only when at least one row was deleted, so an already empty table yields false.
     */
    public boolean removeAll() {
        return db.delete(tableName, null, null) > 0;
    }
}
