/*
 * Process-wide parameters merged into every request: the extras set through TrackingSDK.autoInfo
 * and the localUnionId generated on first use.
 */
package com.sy.base.tracking.o;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 全局附加参数 */
public final class GlobalParams {
    public static volatile Map<String, String> extraParams = new ConcurrentHashMap<>();
    public static volatile String localUnionId;

    private GlobalParams() {
    }
}
