/*
 * Task that a progress screen drives: setProgressListener first, then onStart to measure, then
 * onFinish to clean, each running synchronously on the caller's thread. onStart walks the files,
 * cache and databases folders recursively and sums the file sizes. It reports progress at most
 * once per percent, then gives three sizes: app data, other used space and free space. onFinish
 * empties files and cache and reports the new free space as readable text. Every report is skipped
 * when no listener is set.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 空间清理的数据模型: onStart scans the storage, onFinish deletes the app's data files. The size of
 * the app's data is that of its files, cache and databases folders; other is the rest of the used
 * storage.
 */
public class SpaceCleanModelData implements TaskCallback {
    private ProgressCallback progressCallback;

    @Override
    public void setProgressListener(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * 扫描: reports progress at each new percent, then the three sizes.
     */
    @Override
    public void onStart() {
        List<File> files = new ArrayList<>();
        for (File dir : appDataDirs()) {
            collectFiles(dir, files);
        }
        long appDataSize = 0;
        // Starting at -1 makes sure the first file always reports.
        int lastPercent = -1;
        for (int i = 0; i < files.size(); i++) {
            appDataSize += files.get(i).length();
            // Integer percent of files done. With 250 files, files 1 and 2 both give 0, so only
            // file 1 reports; file 3 gives 1 and reports. That caps the reports at 101 however
            // many files there are.
            int percent = (i + 1) * 100 / files.size();
            if (progressCallback != null && percent != lastPercent) {
                progressCallback.onProgress(files.size(), i + 1);
            }
            lastPercent = percent;
        }
        if (progressCallback != null) {
            if (files.isEmpty()) {
                // With no files the loop reports nothing, so a single 1 of 1 still tells the
                // listener the scan is complete.
                progressCallback.onProgress(1, 1);
            }
            long available = StorageUtils.getAvailableSize();
            // Clamped at 0 so that other is never negative. With 64 GB total, 20 GB free and 1 GB
            // of app data, it is 43 GB.
            long other = Math.max(0, StorageUtils.getTotalSize() - available - appDataSize);
            progressCallback.onChunkProgress(appDataSize, other, available);
        }
    }

    /**
     * 清理: deletes everything in the files and cache folders (the databases stay open and in
     * use), then reports the free space.
     */
    @Override
    public void onFinish() {
        Context context = AppContextHolder.getContext();
        deleteChildren(context.getFilesDir());
        deleteChildren(context.getCacheDir());
        if (progressCallback != null) {
            progressCallback.onComplete(Formatter.formatFileSize(context, StorageUtils.getAvailableSize()));
        }
    }

    private List<File> appDataDirs() {
        Context context = AppContextHolder.getContext();
        List<File> dirs = new ArrayList<>();
        dirs.add(context.getFilesDir());
        dirs.add(context.getCacheDir());
        // The databases folder is found as the parent of a database path; no database named "x"
        // needs to exist.
        dirs.add(context.getDatabasePath("x").getParentFile());
        return dirs;
    }

    /**
     * A folder that can't be read adds nothing.
     */
    private void collectFiles(File file, List<File> out) {
        // listFiles returns null both for a plain file and for a folder that can't be read, so
        // this one call separates both from readable folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collectFiles(child, out);
            }
        } else if (file.isFile()) {
            // Only plain files are counted; empty folders add nothing.
            out.add(file);
        }
    }

    private void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete removes a folder only when it is
                // empty. The top folder itself is kept.
                deleteChildren(child);
                // A failed delete is not reported; the file simply stays.
                child.delete();
            }
        }
    }
}
