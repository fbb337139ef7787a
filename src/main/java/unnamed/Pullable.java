package unnamed;

/**
 * 内容视图是否可以被拉动
 */

public interface Pullable {
    /**
     * 是否可以上拉加载
     */
    boolean isReadyForPullUp();

    /**
     * 是否可以下拉刷新
     */
    boolean isReadyForPullDown();
}
