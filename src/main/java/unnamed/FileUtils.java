/*
 * File helpers: copying a stream to a file with progress callbacks, and choosing an app-private
 * directory. The directory is on external storage when it is mounted, otherwise in internal
 * storage, and it is created on demand.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	public static void copyStreamWithProgress(InputStream inputStream, File destFile, long totalLength, HttpCallback callback) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(inputStream);
			os = new FileOutputStream(destFile);
			byte[] buff = new byte[1024];
			int len = 0;
			int total = 0;
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
				total += len;
				if (callback != null) {
					// Fires after each chunk with the expected length and the bytes copied so far;
					// a 2500 byte stream read in full chunks reports 1024, then 2048, then 2500.
					callback.onProgress(totalLength, total);
				}
				os.flush();
			}
		} finally {
			// Closing the buffered wrapper also closes the caller's stream; an IOException from
			// reading or writing still propagates after both are closed.
			CursorUtils.closeQuietly(is);
			CursorUtils.closeQuietly(os);
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

	}

	/**
	 * 根据filter可以获取一个自己APP的路径。
	 */
	public static String getExternalDirPath(String filter) {
		File file;
		if (isExternalStorageMounted()) {
			file = AppContextHolder.getContext().getExternalFilesDir(filter);
		} else {
			file = new File(AppContextHolder.getContext().getFilesDir(), filter);
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}


	/**
	 * @return 获取存放图片目录的上级路径。
	 */
	public static String getStorageRootPath() {
		File file;
		if (isExternalStorageMounted()) {
			file = AppContextHolder.getContext().getExternalFilesDir("image").getParentFile();
		} else {
			file = AppContextHolder.getContext().getFilesDir();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
}
