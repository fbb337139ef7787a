/*
 * A single hook that lets a UI part refresh its content.
 */
package unnamed;

/**
 * UI刷新
 */
public interface Refreshable {
    void refresh();
}
