package unnamed;

/**
 * 视图回调接口的父接口
 */
public interface BaseCallback {
}
