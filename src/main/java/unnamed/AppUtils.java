/*
 * Static helpers that query the running app through its Context: package version, label, launcher
 * icon as a Bitmap, and whether notifications may be posted. They also convert dp to pixels and
 * open a settings screen through SettingsLauncher. getVersionName and getVersionCode both go
 * through getPackageInfo, which prints and swallows lookup failures and then returns null. Nothing
 * is cached, so each call asks the PackageManager again.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtils {

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo pi = getPackageInfo(context);
		// A failed lookup yields 1 instead of a real code.
		return pi == null ? 1 : pi.versionCode;
	}

	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * density + 0.5f);
	}

	public static String getAppName(Context context) {
		String appName = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			CharSequence label = context.getPackageManager().getApplicationLabel(applicationInfo);
			// If the label is a CharSequence other than String, the cast throws and the catch
			// below falls back to the package name; if that lookup also fails, the result is the
			// empty string.
			appName = (String) label;
		} catch (Exception e) {
			try {
				appName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).packageName;
			} catch (Exception ex) {
				appName = "";
			}
		}
		return appName;
	}

	public static boolean canPostNotifications(Context context) {
		// AppOpsManager only exists from API 19, so on older releases posting is assumed allowed.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				Object service = context
						.getSystemService(Context.APP_OPS_SERVICE);
				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = appInfo.uid;
				Class<?> appOpsManagerClass = Class
						.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsManagerClass.getMethod(
						"checkOpNoThrow", Integer.TYPE, Integer.TYPE,
						String.class);
				Field fiOP = appOpsManagerClass
						.getDeclaredField("OP_POST_NOTIFICATION");
				// The field is static, so the argument to get is ignored; its value goes to
				// checkOpNoThrow along with the app's uid and package name.
				int value = ((Integer) fiOP.get(Integer.class)).intValue();
				return ((Integer) checkOpNoThrowMethod.invoke(service, value,
						uid, pkg)).intValue() == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			// Any Exception or Error thrown by the reflective calls above lands here and reports
			// notifications as not allowed.
			return false;
		} else {
			return true;
		}
	}

	public static void openSettings(Activity context) {
		try {
			// If the preferred screen cannot be opened, the fallback is tried; a failure of both
			// is only printed, never thrown to the caller.
			SettingsLauncher.openPreferredSettings(context);
		} catch (Exception e) {
			try {
				SettingsLauncher.openFallbackSettings(context);
			} catch (Exception ee) {
				e.printStackTrace();
			}
		}
	}


	public static Bitmap getAppIcon(Context context) {
		Bitmap bitmap = null;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			Drawable icon = info.loadIcon(pm);
			if (icon instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) icon).getBitmap();
			} else {
				// An adaptive or vector icon is drawn into a bitmap of its own size.
				bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
