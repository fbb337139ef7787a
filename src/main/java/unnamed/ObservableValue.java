/*
 * Pushes the current value to every registered ResultCallback while holding a lock on the class
 * object, which all instances share.
 */
package unnamed;

/**
 * 可观察的值
 *
 */
public class ObservableValue<T> extends ObserverList<ResultCallback<T>>
{
    /**
     * 值
     */
    protected T value;

    /**
     * 通知改变
     */
    public void notifyListeners()
    {
        synchronized (ObservableValue.class)
        {
            for (ResultCallback<T> resultCallback : observers)
            {
                resultCallback.onValueChanged(value);
            }
        }
    }
}
