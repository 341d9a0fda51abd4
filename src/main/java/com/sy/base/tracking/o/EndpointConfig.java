/*
 * The init and report addresses. TrackingSDK fills them lazily from its encoded literals, or
 * setDebug switches them. decode hands its input back as given: the addresses stay hidden.
 */
package com.sy.base.tracking.o;

/** 接口地址配置 */
public final class EndpointConfig {
    public static volatile String initUrl;
    public static volatile String reportUrl;

    private EndpointConfig() {
    }

    /** 地址解码：原样返回 */
    public static String decode(String encoded) {
        return encoded;
    }
}
