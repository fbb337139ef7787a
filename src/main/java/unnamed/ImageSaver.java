/*
 * Lazily created singleton that writes a bitmap into the app's external image folder and returns
 * the file's path.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves picked pictures into the app's "image" folder.
 */
public class ImageSaver {
    private static ImageSaver instance;

    public static synchronized ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    /**
     * Writes the bitmap to a new PNG file and returns its path.
     */
    public String getSavePath(Bitmap bitmap) {
        // The current time in milliseconds gives each save a new name, so earlier pictures are
        // kept rather than overwritten.
        File file = new File(FileUtils.getExternalDirPath("image"), "head_" + System.currentTimeMillis() + ".png");
        BitmapUtils.saveBitmap(file, bitmap);
        return file.getAbsolutePath();
    }
}
