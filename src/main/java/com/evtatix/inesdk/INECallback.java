package com.evtatix.inesdk;

/**
 * 
 * INE事件<br/>
 * 状态编码<br/>
 * 连接通道激活{@link com.evtatix.inesdk.Const.vpnStatus#INE_CONNECT_SUCCESS}<br/>
 * 通道关闭{@link com.evtatix.inesdk.Const.vpnStatus#INE_DISCONNECT_SUCCESS}<br/>
 * Prepare为空{@link com.evtatix.inesdk.Const.StartVpnErrorCode#INE_VPN_PREPARE_NULL}<br/>
 * 代理失效{@link com.evtatix.inesdk.Const.StartVpnErrorCode#INE_INVALID_PROXY}<br/>
 * 本地socket错误{@link com.evtatix.inesdk.Const.StartVpnErrorCode#INE_SERVER_INIT_FAIL}<br/>
 * 当前状态错误{@link com.evtatix.inesdk.Const.StartVpnErrorCode#INE_ERROR_INE_STATE}<br/>
 * Activity错误{@link com.evtatix.inesdk.Const.StartVpnErrorCode#ACTIVITY_NOT_FOUND_EXCEPTION}<br/>
 * 解析域名出错{@link com.evtatix.inesdk.Const.StartVpnErrorCode#INE_DOMAIN_RESOVLE_FAIL}<br/>
 * 连接代理服务器失败{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_CONNECTION_FAILED}<br/>
 * 异常断开{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_ABNORMAL_DISCONNECT}<br/>
 * token不存在{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_TOKEN_NOT_EXISTS}<br/>
 * token错误{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_TOKEN_ERROR}<br/>
 * 节点服务不可用{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_NODE_ERROR}<br/>
 * 客户端时戳异常{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_TIMESTAMP_ERROR}<br/>
 * appId错误{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_APP_ID_ERROR}<br/>
 * 数据库不可用{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_DB_ERROR}<br/>
 * 参数丟失{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_PARAM_MISSING}<br/>
 * 用户漫游{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_ROAMING}<br/>
 * 验证错误{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_AUTH_FAILED}<br/>
 * proxy错误{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_PROXY_ERROR}<br/>
 * 流量用完{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_TRAFFIC_EXCEED}<br/>
 * token过期{@link com.evtatix.inesdk.Const.ProxyServerErrorCode#INE_PROXY_TOKEN_EXPIRED}<br/>
 */
public interface INECallback {

	/**
	 * 
	 * @param bSuccess
	 *            绑定service的结果
	 */
	void bindServiceBack(boolean bSuccess);

	/**
	 * VPN服务启动错误
	 * 
	 * @param errorCode
	 * @param errorMSG
	 */
	void vpnStartError(int errorCode, String errorMSG);

	/**
	 * vpn切换状态
	 * 
	 * @param status
	 * @param msg
	 */
	void vpnStatusChanged(int status, String msg);

	/**
	 * 返回代理服务器的返回码
	 * @param errorCode
	 * @param errorMSG
	 */
	void proxyServerStatusChanged(int errorCode, String errorMSG);

	/**
	 * 返回当前速率
	 * @param uploadRate 上传
	 * @param downloadRate 下载
	 */
	 void currentRate(String uploadRate, String downloadRate);

	 /**
	  * 返回当前总流量
	  * @param upload
	  * @param download
	  */
	 void currentTotalTrafficData(long upload, long download);
}
