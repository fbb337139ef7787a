// Stand-in for the host app's framework: its int settings, kept in SharedPreferences.
package core.util;

import android.content.Context;

public class SPUtil {
    private static final String FILE = "dl_config";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
