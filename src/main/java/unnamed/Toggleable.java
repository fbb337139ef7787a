package unnamed;

/**
 * 开关是否可以接受
 */

public interface Toggleable {
    /**
     * 开关是否可以接受
     */
    boolean isReady();

    /**
     * 开关是否被选中
     */
    boolean isChecked();
}
