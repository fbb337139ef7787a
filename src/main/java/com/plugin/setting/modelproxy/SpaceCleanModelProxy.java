package com.plugin.setting.modelproxy;

import unnamed.RequestProxyHost;
import unnamed.TaskCallback;

public class SpaceCleanModelProxy extends RequestProxyHost<TaskCallback> {

    /**
     * Returns a TaskCallback that wraps the given callback, with a new instance of this class
     * around it.
     */
    public static TaskCallback getProxyInstance(TaskCallback tTaskCallback) {
        return getProxyInstance(TaskCallback.class, tTaskCallback, new SpaceCleanModelProxy(tTaskCallback));
    }

    public SpaceCleanModelProxy(TaskCallback tTaskCallback) {
        super(tTaskCallback);
    }

    @Override
    public Class getRealTClass() {
        return TaskCallback.class;
    }
}
