/*
 * Static store, shared by every screen of the plug-in, for the application context, the app key
 * and the last status bar colour. Nothing is set until init and setAppKey are called.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the application context, the main-thread handler and the values shared by the screens.
 */
public class AppContextHolder {
    private static Context context;
    private static String appKey;
    /**
     * The last status bar tint colour that was used.
     */
    public static String cachedColor;

    /**
     * Also sets up the image loader for this application context.
     */
    public static void init(Context appContext) {
        // Only a different context sets the image loader up again; repeat calls with the same
        // context keep the existing one.
        if (context != appContext) {
            if (ImageLoader.getInstance().isInited()) {
                // Destroying the loader first lets the new configuration take effect.
                ImageLoader.getInstance().destroy();
            }
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        // Each call returns a new Handler, and all of them post to the same main looper.
        return new Handler(Looper.getMainLooper());
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static boolean isDayMode() {
        // Reads through DayNightManager, so day mode reflects the host's "dayModess" value on
        // every call.
        return DayNightManager.getInstance().getSetting().day == 1;
    }
}
