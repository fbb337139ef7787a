package unnamed;

/**
 * 结果回调
 */
public interface ResultCallback<T>
{
    /**
     * 携带了结果数据的观察
     *
     * @param value 结果类型
     */
    void onValueChanged(T value);
}
