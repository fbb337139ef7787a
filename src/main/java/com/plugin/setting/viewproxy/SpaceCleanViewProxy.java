package com.plugin.setting.viewproxy;

import unnamed.CleanScanCallback;
import unnamed.MainThreadProxy;

public class SpaceCleanViewProxy extends MainThreadProxy<CleanScanCallback> {
    /**
     * Returns a CleanScanCallback that wraps the listener, with a new instance of this class
     * around it.
     */
    public static CleanScanCallback getProxyInstance(CleanScanCallback iMyProfileListener) {
        return getProxyInstance(CleanScanCallback.class, iMyProfileListener, new SpaceCleanViewProxy(iMyProfileListener));
    }

    public SpaceCleanViewProxy(CleanScanCallback target) {
        super(target);
    }

}
