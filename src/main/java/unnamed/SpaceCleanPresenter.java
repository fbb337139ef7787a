/*
 * Connects a space-clean screen to a scanning and cleaning model: startClean and cancelClean
 * forward to the model's onStart and onFinish, and the model reports back through this presenter's
 * ProgressCallback methods. Each report reaches the view only when one was given, with byte counts
 * also passed as readable sizes.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import com.plugin.setting.modelproxy.SpaceCleanModelProxy;
import com.plugin.setting.viewproxy.SpaceCleanViewProxy;

/**
 *
 * 空间清理presenter
 *
 *
 */
public class SpaceCleanPresenter extends BasePresenter<CleanScanCallback, TaskCallback> implements ProgressCallback
{
    public SpaceCleanPresenter(CleanScanCallback callback, Context context)
    {
        super(callback, context);
        SpaceCleanModelData modelData = new SpaceCleanModelData();
        if (callback != null)
        {
            // The view field now holds a proxy built around the given callback.
            view = PluginProxyFactory.getProxy(callback, SpaceCleanViewProxy.class, CleanScanCallback.class);
        }
        // The model is a proxy around a new SpaceCleanModelData.
        model = RequestProxyFactory.getProxy(modelData, SpaceCleanModelProxy.class, TaskCallback.class);
        // Registers the presenter so the model's progress and completion reports arrive here.
        model.setProgressListener(this);
    }

    /**
     * 开始清理空间
     */
    public void startClean()
    {
        model.onStart();
    }

    /**
     * 取消扫描
     */
    public void cancelClean()
    {
        model.onFinish();
    }

    /**
     * 进度改变
     *
     * @param total 总数
     * @param cur   当前
     */
    @Override
    public void onProgress(long total, long cur)
    {
        if (view != null)
        {
            // Float division then truncation: cur 25 of total 200 gives 12.5, sent as 12.
            view.updateProgress((int)((cur + .0f) / total * 100f));
        }
    }

    /**
     * 各种数据改变回调
     *
     * @param appDataSize  应用数据容量
     * @param otherSize    其他容量
     * @param totalSize    可用空间
     */
    @Override
    public void onChunkProgress(long appDataSize, long otherSize, long totalSize)
    {
        if (view != null)
        {
            view.updateKuaiyanSize(Formatter.formatFileSize(context, appDataSize), appDataSize);
            view.updateOtherSize(Formatter.formatFileSize(context, otherSize), otherSize);
            view.updateAvaliableSize(Formatter.formatFileSize(context, totalSize), totalSize);
            view.updateProgressFroAllScaned(appDataSize, otherSize, totalSize);
        }
    }

    /**
     * 清理完成后
     *
     * @param newFreeSize 清理后可用空间
     */
    @Override
    public void onComplete(String newFreeSize)
    {
        if (view != null)
        {
            view.cleanSpaceResult(newFreeSize);
        }
    }

}
