/*
 * Runs one plug-in screen inside a Robolectric test, with a local BackendServer answering its HTTP
 * calls through the JVM proxy settings. The "screen" system property picks the activity, and the
 * launch intent gets fixed extras for it. The test drives the activity through its lifecycle and
 * drains the main looper, so queued work and posted answers land before anything is read. It then
 * walks the view tree to print the visible texts and renders the content view into a PNG under
 * target/.
 */
package com.plugin.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the plug-in as its host does, under Robolectric, with the backend stand-in as its server:
 * mvn -q test -Dtest=StartPlugin [-Dscreen=user]. Prints the texts the screen shows and saves a
 * screenshot in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPlugin {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and server.port() gives the one it got, which
        // the proxy settings below need.
        BackendServer server = new BackendServer(0, new File("stubs/backend/data.json"));
        // Routing plain HTTP through this proxy sends the plug-in's requests to the local server
        // whatever host they name. It must be set before the activity starts its first request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Any value other than "user" opens SettingActivity, and the PNG file takes the value as
        // its name.
        String screen = System.getProperty("screen", "setting");
        Intent intent;
        Class<? extends Activity> type;
        if ("user".equals(screen)) {
            type = UserSettingActivity.class;
            intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("uid", "1001").putExtra("token", "token-1001").putExtra("appKey", "key-123");
        } else {
            type = SettingActivity.class;
            intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("appKey", "key-123")
                    .putExtra("history", 1).putExtra("canCollect", "1").putExtra("canClean", "1");
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Without idling the looper, work posted during setup, such as answers handed to the main
        // thread, would not have run yet.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.findViewById(android.R.id.content);
        System.out.println("== " + type.getSimpleName());
        printTexts(root);
        // createBitmap throws if the root was laid out with a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE hides its whole
     * subtree, so texts under a GONE or INVISIBLE parent never print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
