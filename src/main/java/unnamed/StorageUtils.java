/*
 * Reports external storage size in bytes as block size times block count, for example 4096 ×
 * 1,000,000 blocks = 4,096,000,000 bytes. The available figure counts only blocks usable by apps.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
	public static long getTotalSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;

	}

	public static long getAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
}
