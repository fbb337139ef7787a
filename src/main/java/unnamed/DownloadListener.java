/*
 * Callback contract for a download: it reports status, progress, failures and the saved file path.
 */
package unnamed;

/**
 * 文件下载监听
 */

public interface DownloadListener {
    void onStatus(int status);

    void onProgress(long startLen, long progress);

    void onError(Exception e, String errMsg);

    void onSuccess(String saveFilePath);
}
