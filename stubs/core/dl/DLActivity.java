// Stand-in for the host app's plug-in framework (not served anywhere): the base activity that
// plug-in screens extend. Here the plug-in runs as an ordinary activity, so "that" is itself.
package core.dl;

import android.app.Activity;

public class DLActivity extends Activity {
    protected Activity that = this;
}
