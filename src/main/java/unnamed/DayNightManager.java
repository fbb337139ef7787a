package unnamed;

import android.content.Context;

import com.plugin.setting.bean.SettingBean;

import core.util.SPUtil;

/**
 * Keeps the one settings row (table yzmg_setting) in memory for all screens. The screens change
 * the values in memory and write them with save(), the only writer of the table, so the memory is
 * never older than the table. The day flag follows the host setting "dayModess", which holds 0
 * while day mode is on.
 */
public class DayNightManager {
    private static DayNightManager instance;

    private SettingBean setting;
    private Context readFor;

    public static synchronized DayNightManager getInstance() {
        if (instance == null) {
            instance = new DayNightManager();
        }
        return instance;
    }

    /**
     * Returns the settings in memory. The table is read, after storing the default row when there
     * is none, only while nothing of this application context is in memory yet (a new run of the
     * host starts from its own table); reload asks for no more than that, so values changed and
     * not yet saved are never replaced by the table's older ones.
     */
    public synchronized SettingBean getSetting(boolean... reload) {
        if (setting == null || readFor != AppContextHolder.getContext()) {
            SettingDao dao = new SettingDao();
            dao.saveSetting();
            setting = dao.getSetting();
            readFor = AppContextHolder.getContext();
        }
        setting.day = SPUtil.getInt(AppContextHolder.getContext(), "dayModess", 1) == 0 ? 1 : 0;
        return setting;
    }

    /**
     * Writes the settings in memory to the table.
     */
    public synchronized void save() {
        new SettingDao().updateSetting(getSetting());
    }
}
