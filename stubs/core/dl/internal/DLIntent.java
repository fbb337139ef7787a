// Stand-in for the host app's plug-in framework: the intent that names a plug-in's package and
// activity class. A null package means this plug-in itself.
package core.dl.internal;

import android.content.Intent;

public class DLIntent extends Intent {
    private final String pluginPackage;
    private final Class<?> pluginClass;

    public DLIntent() {
        this(null, null);
    }

    public DLIntent(String pluginPackage, Class<?> pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public Class<?> getPluginClass() {
        return pluginClass;
    }
}
