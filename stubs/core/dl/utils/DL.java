// Stand-in for the host app's plug-in framework: its log helper.
package core.dl.utils;

import android.util.Log;

public class DL {
    public static void e(String msg) {
        Log.e("DL", msg);
    }
}
