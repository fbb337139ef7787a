/*
 * Reads and deletes rows of the yzmg_history table through the db that BaseDao provides. The
 * constructor sets tableName, which every query here uses.
 */
package unnamed;

import android.database.Cursor;

import com.plugin.setting.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储历史记录
 */
public class HistoryDao extends BaseDao {

    public HistoryDao() {
        tableName = "yzmg_history";
    }

    /**
     * Deletes the rows whose historyid matches time as a decimal string. It returns true only when
     * at least one row was removed, and false when none match or when any exception is thrown.
     */
    public boolean deleteHistory(long time) {
        try {
            return db.delete(tableName, "historyid = ?", new String[]
                    {time+""}) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取历史记录列表,按时间倒序
     */
    public List<HistoryBean> getHistoryList() {
        List<HistoryBean> historyBeanList = new ArrayList<>();
        // Null columns select every column. Sorting by time descending puts the newest entry
        // first.
        Cursor mCursor = db.query(tableName, null, null, null,
                null, null, "time desc");
        while (mCursor.moveToNext()) {
            HistoryBean historyBean = new HistoryBean();
            historyBean.id=mCursor.getLong(mCursor.getColumnIndex("historyid"));
            historyBean.time=mCursor.getLong(mCursor.getColumnIndex("time"));
            historyBean.url=mCursor.getString(mCursor.getColumnIndex("url"));
            historyBean.title=mCursor.getString(mCursor.getColumnIndex("title"));
            historyBean.localPath=mCursor.getString(mCursor.getColumnIndex("localPath"));
            historyBeanList.add(historyBean);
        }
        mCursor.close();
        return historyBeanList;
    }

    /**
     * Null arguments delete every row. An empty table gives false, and any exception propagates to
     * the caller.
     */
    public boolean clearHistory() {
        return db.delete(tableName, null,
                null) > 0;
    }
}
