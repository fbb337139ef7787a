/*
 * Lazily created singleton around the settings row. Every read goes through getSetting, which also
 * refreshes the day flag from the host preferences.
 */
package unnamed;

import com.plugin.setting.bean.SettingBean;

import core.util.SPUtil;

/**
 * Keeps the one settings row (table yzmg_setting) in memory for all screens. The screens change
 * the values in memory and write them with save(); getSetting(true) reads again what the host may
 * have stored in the table. The day flag follows the host setting "dayModess", which holds 0
 * while day mode is on.
 */
public class DayNightManager {
    private static DayNightManager instance;

    private SettingBean setting;

    public static synchronized DayNightManager getInstance() {
        if (instance == null) {
            instance = new DayNightManager();
        }
        return instance;
    }

    /**
     * Returns the settings in memory; true, or no settings read yet, reads them from the table
     * first, storing the default row when there is none. Values changed in memory and not yet
     * saved are then replaced by the table's.
     */
    public synchronized SettingBean getSetting(boolean... reload) {
        // Varargs let getSetting() and getSetting(true) share one method; only the first value is
        // looked at.
        if (setting == null || (reload.length > 0 && reload[0])) {
            SettingDao dao = new SettingDao();
            dao.saveSetting();
            setting = dao.getSetting();
        }
        // The day flag is recomputed on every call, even without a reload, so a host change shows
        // at once. A dayModess of 0 gives day 1, and any other value, including the default of 1
        // when it is unset, gives day 0.
        setting.day = SPUtil.getInt(AppContextHolder.getContext(), "dayModess", 1) == 0 ? 1 : 0;
        return setting;
    }

    /**
     * Writes the settings in memory to the table.
     */
    public synchronized void save() {
        // getSetting() without a reload returns the row in memory, so the values the screens
        // changed are what gets written.
        new SettingDao().updateSetting(getSetting());
    }
}
