package unnamed;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 *
 * presenter的父类
 * 调用release()释放资源
 * @param <T> view接口
 * @param <K> model接口
 */
public class BasePresenter<T extends BaseCallback, K extends BaseModel>
{
    /**
     * 模型接口
     */
    protected K model;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 视图接口
     */
    protected T view;

    /**
     * 注册logger
     */
    protected Logger logger;


    /**
     * 构造函数
     *
     * @param customView 视图接口
     * @param context    上下文
     */
    public BasePresenter(T customView, Context context)
    {
        this.context = context;
        this.view = customView;
        this.logger = Logger.of(this);
    }

    /**
     *
     * 释放资源：注销EventBus注册，并移除视图的代理
     *
     */
    public void release()
    {
        // Unregisters only if registered, so calling release on a presenter that never registered,
        // or calling it twice, does not reach EventBus unregister.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        if (view != null)
        {
            // Removes the proxy registered under the class name of the current view object.
            PluginProxyFactory.removeProxy(view.getClass().getName());
        }
    }
}
