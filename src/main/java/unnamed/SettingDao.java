/*
 * Keeps one row of settings in the yzmg_setting table. saveSetting inserts a default SettingBean
 * only when getSetting finds nothing. getSetting reads the first row, or returns null.
 * updateSetting overwrites every row and notifies the listener when something changed. saveSetting
 * must therefore run before updateSetting can succeed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.plugin.setting.bean.SettingBean;

public class SettingDao extends BaseDao {

    /**
     * A single listener: setListener replaces any earlier one, and null turns notification off.
     */
    private SettingChangeListener listener;

    public SettingDao() {
        tableName = "yzmg_setting";
    }

    /**
     * When a row already exists this returns true without writing, so repeated calls still leave
     * one row. Default values come from a new SettingBean.
     */
    public boolean saveSetting() {
        if (hasSetting()) {
            return true;
        }
        ContentValues values = new ContentValues();
        SettingBean setting = new SettingBean();
        values.put("day", setting.day);
        values.put("debugModel", setting.debugModel);
        values.put("quake", setting.quake);
        values.put("shakePercent", setting.shakePercent);
        values.put("sound", setting.sound);
        values.put("pass", setting.pass);
        values.put("shake", setting.shake);
        return db.insert(tableName, null, values) > 0;
    }

    public boolean hasSetting() {
        // A query that throws before a bean is built also gives null here. saveSetting would then
        // insert another row.
        return getSetting() != null;
    }

    /**
     * 获取设置
     */
    public SettingBean getSetting() {
        Cursor mCursor = null;
        SettingBean settingBean = null;
        try {
            // The query uses distinct, all columns, and no filter or order, and only the first row
            // is read. An empty table leaves settingBean null.
            mCursor = db.query(true, tableName, null, null, null, null, null, null, null);
            if (mCursor.moveToNext()) {
                settingBean = new SettingBean();
                settingBean.day = mCursor.getInt(mCursor.getColumnIndex("day"));
                settingBean.debugModel = mCursor.getInt(mCursor.getColumnIndex("debugModel"));
                settingBean.quake = mCursor.getInt(mCursor.getColumnIndex("quake"));
                settingBean.shake = mCursor.getInt(mCursor.getColumnIndex("shake"));
                settingBean.shakePercent = mCursor.getInt(mCursor.getColumnIndex("shakePercent"));
                settingBean.sound = mCursor.getInt(mCursor.getColumnIndex("sound"));
                settingBean.pass = mCursor.getString(mCursor.getColumnIndex("pass"));
            }
            return settingBean;
        } catch (Exception e) {
            // If a column is missing, for example "pass", getColumnIndex returns -1 and the read
            // throws. The bean is then returned with only the fields read before that point.
            return settingBean;
        } finally {
            CursorUtils.closeQuietly(mCursor);
        }
    }

    public boolean updateSetting(SettingBean setting) {
        ContentValues values = new ContentValues();
        values.put("day", setting.day);
        values.put("debugModel", setting.debugModel);
        values.put("quake", setting.quake);
        values.put("shakePercent", setting.shakePercent);
        values.put("sound", setting.sound);
        values.put("pass", setting.pass);
        values.put("shake", setting.shake);

        // A null where clause updates every row. Before saveSetting has inserted a row nothing
        // changes, so this returns false and the listener is not called.
        boolean success = db.update(tableName, values, null, null) > 0;
        if (success && listener != null) {
            listener.onChanged();
        }
        return success;
    }

    public void setListener(SettingChangeListener listener) {
        this.listener = listener;
    }

    public interface SettingChangeListener {
        void onChanged();
    }
}
