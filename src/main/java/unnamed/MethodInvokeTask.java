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

    /**
     * Set under the lock once the invoke has run, with what it threw, if anything.
     */
    protected boolean done;
    protected Exception error;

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
        }
        catch (Exception e)
        {
            // The trace is printed and the waiter gets the failure; result keeps its previous
            // value.
            e.printStackTrace();
            error = e;
        }
        synchronized (lock)
        {
            // Waiters are notified after the invoke, whether it succeeded or threw.
            done = true;
            lock.notifyAll();
        }

    }
}
