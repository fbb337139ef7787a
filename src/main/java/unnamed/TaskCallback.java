/*
 * Task lifecycle hooks for start and finish, plus a settable progress listener.
 */
package unnamed;

public interface TaskCallback extends BaseModel {
    /**
     * 设置更新进度监听
     */
    void setProgressListener(ProgressCallback progressCallback);

    void onStart();

    void onFinish();
}
