package unnamed;

import java.lang.reflect.Method;

/**
 * 方法执行任务
 *
 */
public class MethodInvokeTask implements Runnable
{
    /**
     * 返回结果
     */
    protected Object result;

    /**
     * 要执行的方法
     */
    protected Method method;

    /**
     * 参数
     */
    protected Object[] args;

    /**
     * 执行的对象
     */
    protected Object receiver;

    /**
     * 线程锁
     */
    protected Object lock;

    public MethodInvokeTask(Method method, Object result, Object invokeTarget, Object threadlock, Object... arguments)
    {
        this.result = result;
        this.method = method;
        this.args = arguments;
        this.receiver = invokeTarget;
        this.lock = threadlock;
    }

    @Override
    public void run()
    {
        try
        {
            // The return value replaces this task's result field; the constructor argument is only
            // its starting value.
            result = method.invoke(receiver, args);
            synchronized (lock)
            {
                // Waiters are notified only after a successful invoke. On an exception the trace
                // is printed, no notify happens and result keeps its previous value.
                lock.notify();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
