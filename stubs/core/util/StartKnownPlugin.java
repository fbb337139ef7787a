// Stand-in for the host app's plug-in framework: starts an activity of another installed plug-in,
// named by its package and class, for a result.
package core.util;

import android.app.Activity;

import core.dl.internal.DLIntent;

public class StartKnownPlugin {
    public static void startPluginForResult(Activity from, int requestCode, String pluginPackage, String className, DLIntent intent) {
        intent.setClassName(pluginPackage, className);
        from.startActivityForResult(intent, requestCode);
    }
}
