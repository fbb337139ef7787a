/*
 * Declares two constants, EVENTBUS and CALLBACK, with no fields or methods.
 */
package unnamed;

/**
 * 回调模式:事件总线和回调
 */
public enum CallbackMode {
    EVENTBUS, CALLBACK;
}
