/*
 * Lazily created singleton that reads the history table through HistoryDao and groups the entries
 * by calendar day. The grouping method is shared with favourites, since it accepts any FavroteBean
 * subtype.
 */
package unnamed;

import com.plugin.setting.bean.FavroteBean;
import com.plugin.setting.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Browsing history grouped by the day it was visited.
 */
public class HistoryManager {
    private static HistoryManager instance;

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    public Map<String, List<HistoryBean>> getGroupedHistory() {
        return groupByDate(new HistoryDao().getHistoryList());
    }

    /**
     * Groups the entries under their date, such as "2026-12-15", the newest date first; in a group
     * the entries keep the order the DAO gave.
     */
    static <T extends FavroteBean> Map<String, List<T>> groupByDate(List<T> beans) {
        // The TreeMap sorts the keys as strings. Because yyyy-MM-dd strings sort in the same order
        // as the days they name, reversing that order puts the latest day first.
        Map<String, List<T>> groups = new TreeMap<>(Collections.<String>reverseOrder());
        // A null list gives an empty map.
        if (beans != null) {
            // A new formatter is made per call, since SimpleDateFormat is not thread-safe. It uses
            // the device's default time zone, so the day an entry falls on depends on that zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (T bean : beans) {
                // time is read as epoch milliseconds.
                String date = format.format(new Date(bean.time));
                List<T> group = groups.get(date);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(date, group);
                }
                group.add(bean);
            }
        }
        return groups;
    }
}
