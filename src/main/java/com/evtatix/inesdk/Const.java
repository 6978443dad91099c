/*
 * Groups the integer codes the SDK reports, split by source into nested classes for VPN start
 * failures, VPN connect and disconnect status, and proxy server replies; every code in the nested
 * classes lies in the 3000s, while the two top-level codes are 1 and 2.
 */
package com.evtatix.inesdk;

public class Const {

	public static final int INE_WIFIIN = 1;
	public static final int INE_WEBJHOST = 2;

	/**
	 * Codes here are neither contiguous nor ordered: 3010 and 3011 are absent and 3044 is listed
	 * before 3041, so match each named constant rather than a numeric range.
	 */
	public static final class StartVpnErrorCode {
		public static final int INE_VPN_PREPARE_NULL = 3004; // Prepare为空
		public static final int INE_INVALID_PROXY = 3005;// 代理失效
		public static final int INE_SERVER_INIT_FAIL = 3006;// ine初始化socket错
		public static final int INE_ERROR_INE_STATE = 3007;// 当前状态不可以开启或关闭vpn
		public static final int ACTIVITY_NOT_FOUND_EXCEPTION = 3008;// 没有找到Activity异常
		public static final int INE_DOMAIN_RESOVLE_FAIL = 3009;// 解析域名出错
		public static final int INE_START_FAIL_VPN = 3012;// 其他错误catch出
		public static final int INE_USER_REFUSED = 3025;// 用户拒绝建立VPN
		public static final int INE_VPN_NOTOPEN = 3026; // VPN 通道未打开
		public static final int INE_AUTHKEY_ERROR = 3044; // AuthKey为空
		public static final int INE_PARAMET_ERROR = 3041; // 参数错误
	}

	/**
	 * These fields, like those in ProxyServerErrorCode, are not final, so they are not
	 * compile-time constants and cannot serve as switch case labels.
	 */
	public static final class vpnStatus {
		public static int INE_CONNECT_SUCCESS = 3022; // 联通成功
		public static int INE_DISCONNECT_SUCCESS = 3024; // 断开成功
	}

	public static final class ProxyServerErrorCode { // 与代理服务器通信信息
		public static int INE_PROXY_CONNECTED = 3028; // 已经连接代理服务器
		/**
		 * 3077 sits well outside the 3027 to 3045 run used by the other proxy codes.
		 */
		public static int INE_PROXY_CONNECTION_NODE_INACTIVE = 3077;
		public static int INE_PROXY_CONNECTION_FAILED = 3027;// 连接代理服务器失败
		public static int INE_PROXY_DISCONNECTED = 3029; // 正常断开代理服务器
		public static int INE_PROXY_ABNORMAL_DISCONNECT = 3030; // 异常断开代理服务器
		public static int INE_PROXY_TOKEN_NOT_EXISTS = 3031; // token不存在
		public static int INE_PROXY_TOKEN_ERROR = 3032; // token错误
		public static int INE_PROXY_NODE_ERROR = 3035; // 节点服务器不可用
		public static int INE_PROXY_TIMESTAMP_ERROR = 3036; // 时间戳不一致
		public static int INE_PROXY_APP_ID_ERROR = 3037; // appId错误
		public static int INE_PROXY_DB_ERROR = 3038; // 数据访问失败
		public static int INE_PROXY_ROAMING = 3040; // 用户漫游
		public static int INE_PROXY_AUTH_FAILED = 3043; // 用户验证失败
		public static int INE_PROXY_PARAM_MISSING = 3042; // 参数缺失
		public static int INE_PROXY_PROXY_ERROR = 3039; // proxy错误
		public static int INE_PROXY_TOKEN_EXPIRED = 3034; // Token过期
		public static int INE_PROXY_TRAFFIC_EXCEED = 3033; // 流量用完
		public static int INE_DISCONNECT_FAILED = 3045;
	}

}
