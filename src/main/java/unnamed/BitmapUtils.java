package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
	public static Bitmap createCircleBitmap(int diameter, int height, int color) {
		Bitmap output = Bitmap.createBitmap(diameter, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		int width = output.getWidth();
		// Centre and radius come from the width alone: a diameter of 100 gives centre (50, 50) and
		// radius 50, so a taller height leaves empty space below the circle.
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawColor(color);
		return output;

	}

	/**
	 * Writes the bitmap as PNG, which ignores the quality value. Any failure is only printed, so
	 * the caller cannot tell whether the file was written.
	 */
	public static void saveBitmap(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorUtils.closeQuietly(out);
		}

	}

}
