package unnamed;

/**
 * 支持白天/夜晚模式切换
 */

public interface ThemeAware {
    /**
     * 使用白天模式
     */
    void applyDayTheme();

    /**
     * 使用夜晚模式
     */
    void applyNightTheme();
}
