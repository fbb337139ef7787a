// Stand-in for the host app's plug-in framework: the intent that names a plug-in activity class.
// The host would also route by the plug-in's package; a null package means this plug-in itself.
package core.dl.internal;

import android.content.Intent;

public class DLIntent extends Intent {
    private final Class<?> pluginClass;

    public DLIntent() {
        this(null, null);
    }

    public DLIntent(String pluginPackage, Class<?> pluginClass) {
        this.pluginClass = pluginClass;
    }

    public Class<?> getPluginClass() {
        return pluginClass;
    }
}
