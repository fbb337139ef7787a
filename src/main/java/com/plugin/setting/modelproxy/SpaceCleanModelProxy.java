/*
 * Wraps a TaskCallback by passing the target, plus a new SpaceCleanModelProxy built around that
 * same target, to the inherited getProxyInstance factory. getRealTClass reports TaskCallback as
 * the proxied type.
 */
package com.plugin.setting.modelproxy;

import unnamed.RequestProxyHost;
import unnamed.TaskCallback;

public class SpaceCleanModelProxy extends RequestProxyHost<TaskCallback> {

    public static TaskCallback getProxyInstance(TaskCallback target) {
        return getProxyInstance(TaskCallback.class, target, new SpaceCleanModelProxy(target));
    }

    public SpaceCleanModelProxy(TaskCallback target) {
        super(target);
    }

    @Override
    public Class getRealTClass() {
        return TaskCallback.class;
    }
}
