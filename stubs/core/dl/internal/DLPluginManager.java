// Stand-in for the host app's plug-in framework: starts a plug-in activity. The host would route
// it through its proxy activity; here the class is started directly.
package core.dl.internal;

import android.app.Activity;
import android.content.Context;

public class DLPluginManager {
    private static DLPluginManager instance;

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager();
        }
        return instance;
    }

    public void startPluginActivity(Activity from, DLIntent intent) {
        from.startActivity(intent.setClass(from, intent.getPluginClass()));
    }

    public void startPluginActivityForResult(Activity from, DLIntent intent, int requestCode) {
        from.startActivityForResult(intent.setClass(from, intent.getPluginClass()), requestCode);
    }
}
