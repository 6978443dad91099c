package com.evtatix.inesdk.support;

/**
 * VpnService 的服务名称的格式。
 */
public final class ServiceName {

    /**
     * 模块的 包名 将会替换 %s；组合出属于自己的服务名称。 <br/>
     * 如：in.invpn.SERVICE。
     */
    public static String SERVICE_NAME_FORMAT = "%s.SERVICE";
}
