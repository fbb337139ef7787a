/*
 * Receives overall progress, progress within a chunk from its start offset, and a completion URI.
 */
package unnamed;

public interface ProgressCallback {
    void onProgress(long progress,long total);

    void onChunkProgress(long startLen,long progress,long allLen);

    void onComplete(String uri);
}
