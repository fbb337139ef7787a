/*
 * Wraps a CleanScanCallback through the inherited MainThreadProxy factory, passing the target
 * together with a new SpaceCleanViewProxy built around that same target.
 */
package com.plugin.setting.viewproxy;

import unnamed.CleanScanCallback;
import unnamed.MainThreadProxy;

public class SpaceCleanViewProxy extends MainThreadProxy<CleanScanCallback> {
    public static CleanScanCallback getProxyInstance(CleanScanCallback target) {
        return getProxyInstance(CleanScanCallback.class, target, new SpaceCleanViewProxy(target));
    }

    public SpaceCleanViewProxy(CleanScanCallback target) {
        super(target);
    }

}
