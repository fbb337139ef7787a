/*
 * Bitmap helpers: shape masks built with SRC_IN compositing, PNG saving to a file, and decoding of
 * raw bytes to a Bitmap or to GIF dimensions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
	public static Bitmap createCircleBitmap(int diameter, int height, int color) {
		Bitmap output = Bitmap.createBitmap(diameter, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clearing to fully transparent gives every pixel outside the circle alpha 0, which SRC_IN
		// later keeps transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		int width = output.getWidth();
		// The circle is sized from the width alone, so a 40 by 60 bitmap gets a circle centred at
		// (20, 20) with radius 20 and a transparent band below it.
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The masking paint keeps the colour only where the circle was drawn.
		paint.setColor(color);
		canvas.drawPaint(paint);
		return output;

	}

	public static void saveBitmap(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not writing failed, and also when out is still null because the file
			// could not be opened.
			CursorUtils.closeQuietly(out);
		}

	}

	public static Bitmap decode(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The size of a GIF, from its first frame.
	 */
	public static Rect getGifBounds(byte[] data) {
		Movie movie = Movie.decodeByteArray(data, 0, data.length);
		return new Rect(0, 0, movie.width(), movie.height());
	}

	/**
	 * A copy of the bitmap with its corners rounded to radius pixels.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the source pixels only where the rounded rectangle left alpha, so the
		// corners outside the radius stay transparent.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

}
