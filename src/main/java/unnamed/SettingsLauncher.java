/*
 * Two ways into this app's system settings. openPreferredSettings goes straight to the
 * notification page, and openFallbackSettings goes to the app's details page. Choosing between
 * them is left to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system screens where the user turns this app's notifications on or off.
 */
public class SettingsLauncher {
    public static void openPreferredSettings(Activity activity) {
        // The notification settings action exists only from API 26. Where no activity handles it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void openFallbackSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details page identifies the app by a package: URI, not by an extra.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
