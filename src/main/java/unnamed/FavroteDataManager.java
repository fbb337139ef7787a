/*
 * Lazily created singleton that reads all favourites through FavroteDao and groups them by day
 * with HistoryManager's groupByDate, newest day first. Each call reads the table again.
 */
package unnamed;

import com.plugin.setting.bean.FavroteBean;

import java.util.List;
import java.util.Map;

/**
 * Favourites grouped by the day they were saved.
 */
public class FavroteDataManager {
    private static FavroteDataManager instance;

    public static synchronized FavroteDataManager getInstance() {
        if (instance == null) {
            instance = new FavroteDataManager();
        }
        return instance;
    }

    public Map<String, List<FavroteBean>> loadGrouped() {
        return HistoryManager.groupByDate(new FavroteDao().getFavrotes());
    }
}
