/*
 * Drives a VPN connection through one process-wide controller. getInstance creates it on first
 * use, bindService starts and binds the background service, and VpnServiceConnection stores the
 * returned binder in bgService. connect checks a ConnectParam, resolves the server address, builds
 * the user id, the rule file and a VpnConfig, then startINE either opens the permission activity
 * or goes straight to serviceStart, which hands the config to the bound service. Service events
 * come back through the callback adapter into onStartSuccess, onStartFail, onStopSuccess and the
 * rate methods, which pass them to the caller's INECallback. ineState caches the service state and
 * is refreshed from bgService whenever it is bound; rule changes are applied at once only while
 * that state is 2.
 */
package com.evtatix.inesdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evtatix.inesdk.iniResolve.IniUtil;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.ModuleFields;
import com.evtatix.inesdk.sdkEntity.Params;
import com.evtatix.inesdk.support.AppPaths;
import com.evtatix.inesdk.support.AppUtils;
import com.evtatix.inesdk.support.GsonUtils;
import com.evtatix.inesdk.support.Logger;
import com.evtatix.inesdk.support.PrefsHelper;
import com.evtatix.inesdk.support.ServiceName;
import com.evtatix.inesdk.support.ShellRunner;

import java.util.ArrayList;
import java.util.Map;

public class INEControler {
	static String tag = "INEControler";
	static private INEControler ineControler = null;

	IneService bgService = null;
	public Context mContext = null;
	private VpnConfig config = null;
	INECallback ineCallback = null;
	private int ICON = 0;
	private String activity = "";
	private String notifyMsg = "";
	private String content = "";
	private String channelId = "";

	/**
	 * Starts at 4, the same value written after a failed start, a stop or a lost service; connect
	 * sets it to 1 before anything else.
	 */
	int ineState = 4;

	private Map<String, String> ruleMap = null;
	
	/**
	 * Adapter that turns service events into calls on this controller; it is registered with the
	 * service on bind and again before each start.
	 */
	IneServiceCallback.Stub callback = new ServiceCallbackAdapter(this);

	private String userRuleFile;
	/**
	 * Chooses how connect sends the merged rule: as a package rule when true, as a plain rule when
	 * false. setAppFilterRule sets it true and setRuleFile sets it false.
	 */
	private boolean isAppRule = true;
	/**
	 * Encryption key and type from the last connect, kept so a later rule change can rebuild the
	 * merged rule file with the same values.
	 */
	private String ruleKey, ruleType;

	private INEControler(Context ctx) {

		// Only the application context is kept, so the singleton does not hold on to an Activity.
		this.mContext = ctx.getApplicationContext();

		// The native library directory becomes the base path for executables; a trailing slash is
		// added so file names can be appended, e.g. ".../lib" becomes ".../lib/".
		AppPaths.APP_DATA_DIR = ctx.getApplicationInfo().nativeLibraryDir;
		if (!AppPaths.APP_DATA_DIR.endsWith("/")) {
			AppPaths.APP_DATA_DIR = AppPaths.APP_DATA_DIR + "/";
		}
		// Data directory with a trailing slash, passed to every rule and runtime-log call.
		confPath = ctx.getApplicationInfo().dataDir;
		if (!confPath.endsWith("/")) {
			confPath = confPath + "/";
		}
		Logger.error(tag, "Path.BASE=" + AppPaths.APP_DATA_DIR);
	}
	
	/**
	 * Starts the service before binding it so it outlives the binding; from Android O the
	 * foreground variant is required. The extras carry the notification settings, and a failed
	 * bind is only logged.
	 */
	private void bindService(Context ctx,int smallIcon, String activity, String notifyMsg, String content, String channelId){
		if (ctx != null) {
			Intent service = new Intent(ctx, INEService.class);
			String pkg = ctx.getPackageName();
			service.setAction(String.format(ServiceName.SERVICE_NAME_FORMAT, pkg));
			service.putExtra("smallIcon", smallIcon);
			service.putExtra("activityName", activity);
			service.putExtra("title", notifyMsg);
			service.putExtra("content", content);
			service.putExtra("channelId", channelId);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ctx.startForegroundService(service);
			} else {
				ctx.startService(service);
			}
			// A new connection object is created on each call; BIND_AUTO_CREATE creates the
			// service if it is not running.
			boolean ok = ctx.bindService(service, new VpnServiceConnection(),
					Context.BIND_AUTO_CREATE);
			Logger.error(tag, "bindService = " + ok);
		} else {
			Logger.error(tag, "context is null,bind service fail ! ");
		}
		
	}

	/**
	 * Traffic figures are dropped when no caller callback is set.
	 */
	final void currentRate(String up, String down) {
		if (ineCallback != null) {
			ineCallback.currentRate(up, down);
		}
	}

	final void currentTotalTrafficData(long trafficup, long trafficdown) {
		if (ineCallback != null) {
			ineCallback.currentTotalTrafficData(trafficup, trafficdown);
		}
	}

	/**
	 * A null context returns null before verification runs. Verification runs on every call, the
	 * instance is created once under the class lock, and if the service is bound ineState is
	 * refreshed; on RemoteException the previous value is kept.
	 */
	public static INEControler getInstance(Context ctx) {

		if(null == ctx) {
			return null;
		}
		
		JNI jni = JNI.getInstance();
		jni.verified(ctx.getApplicationContext());
		Logger.error(tag, "getInstance 被调用1");
		if (ineControler == null) {
			synchronized (INEControler.class) {
				if (ineControler == null) {
				    Logger.error(tag, "getInstance 被调用2");
					ineControler = new INEControler(ctx);
				}
			}
		}
		if(ineControler != null){
			if(ineControler.bgService != null){
				try {
					ineControler.ineState = ineControler.bgService.getState();
				} catch (RemoteException e) {
					Logger.error(tag, "ineControler.bgService.getState() exception =" + e.toString());
					e.printStackTrace();
				}
				Logger.error(tag, "==================ineControler.ineState="+ineControler.ineState);
			}
		}
		
		return ineControler;
	}

	private String confPath;

	/**
	 * 验证手机是否有vpn组件
	 */
	public static boolean hasVPNComponent(Activity act) {
		// Returns true unless prepare or the activity launch throws, so it is also true when the
		// consent dialog has just been shown.
		boolean result = true;
		try {
			// prepare returns an intent only when the user has not yet granted VPN permission;
			// that dialog is started with request code 199.
			Intent intent = VpnService.prepare(act);
			if (intent != null) {
				Logger.error(tag, "intent != null");
				act.startActivityForResult(intent, 199);
			} else {
				Logger.error(tag, "intent == null");
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Copies the assets for the device ABI into place, then marks the five listed executables
	 * under the native library path as executable in one shell run.
	 */
	private void install() {

		String abi = INE.getSystem().getABI();
		Logger.error(tag, "System.getABI() = " + abi);

		AppUtils.copyAssets(mContext, abi);

		
        ArrayList<String> cmdlist=new ArrayList<String>();

        String files[] = {"ine-pdd",
                      "ine-res",  "ine-tul",
                      "ine-lol",  "ine-tus"};

        for (String f : files) {
            cmdlist.add("chmod 755 " + AppPaths.APP_DATA_DIR + f);
        }
        ShellRunner.run(cmdlist.toArray(new String[0]));
	}

	private void onServiceConnected() {
		reset();
		
	}

	/**
	 * Resets the cached state and reports an abnormal disconnect to the caller, if one is set.
	 */
	private void onServiceDisconnected() {
		Logger.error(tag, "服务异常中断");
		ineState = 4;
		if(ineCallback != null)
			ineCallback
					.proxyServerStatusChanged(
							Const.ProxyServerErrorCode.INE_PROXY_ABNORMAL_DISCONNECT,
							"vpn异常断开");
	}

	/**
	 * The state is reset before notifying; with no callback the error is neither reported nor
	 * logged.
	 */
	final void onStartFail(int errCode, String info) {
		ineState = 4;
		if (ineCallback != null) {
			Logger.error(tag, "" + errCode + "  " + info);
			ineCallback.vpnStartError(errCode, info);
		}
	}

	/**
	 * ineState is not changed here; getINEState picks up the running state from the service.
	 */
	final void onStartSuccess() {
		if (ineCallback != null) {
			Logger.error(tag, "start success!");
			ineCallback.vpnStatusChanged(
					Const.vpnStatus.INE_CONNECT_SUCCESS, "vpn启动成功");
		}
	}

	final void onStopSuccess() {
		ineState = 4;
		if (ineCallback != null) {
			Logger.error(tag, "stop success!");
			ineCallback.vpnStatusChanged(Const.vpnStatus.INE_DISCONNECT_SUCCESS,
					"vpn断开成功");
		} else {
			Logger.error(tag, "ineCallback == null");
		}
	}

	private void reStopINE() {

		// Clearing ruleMap makes getCurrentRule return null after a disconnect; the stop request
		// is skipped if the service is not bound.
		ruleMap = null;
		serviceStop();

	}

	private void reset() {
	}

	private void serviceStop()
	{
		if(bgService != null){
			try {
				bgService.stop();
			} catch (RemoteException e) {
				Logger.error(tag, "serviceStop() exception!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Type 1 means "start"; any other type is treated as an error code and mapped to a message,
	 * and an unknown code returns without notifying anyone.
	 */
	private void startINE(int type,INECallback callback) {
		if(type == 1)
		{
			try {
				Intent intent = VpnService.prepare(mContext);
				if(intent != null)
				{
					// Permission is still missing, so the StartVPN activity is launched; NEW_TASK
					// is needed because mContext is an application context, not an Activity.
					intent = new Intent(mContext, StartVPN.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  
							Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
					mContext.startActivity(intent);
				}
				else
				{
					Logger.error(tag, "intent == null");
					// Permission is already granted; 5 matches neither special case in
					// serviceStart, so it takes the start path.
					serviceStart(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ineState = 4;
				// Uses the callback passed in, not the stored field, so the error reaches whoever
				// called connect.
				callback.vpnStartError(
						3004,
						"启动VpnService时发生异常");
				Logger.error(tag, "启动VpnService时发生异常:" + e.toString());
			
			}
			return;
		}
		int errorCode = 0;
		String message = "";
		switch(type)
		{
		case Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL:
			errorCode = Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL;
			message = "域名解析失败";
			break;
		case Const.StartVpnErrorCode.INE_AUTHKEY_ERROR:
			errorCode = Const.StartVpnErrorCode.INE_AUTHKEY_ERROR;
			message = "authkey错误";
			break;
			default:
				return;
		}
		onStartFail(errorCode, message);
	}

	public void bindService(Context ctx) {
		bindService(ctx, ICON, activity, notifyMsg, content, channelId);
	}

	public void connect(Context ctx,
			 ConnectParam startParams,
			int options,
			String sessionName,
			 int smallIcon,
			 String activity,
			 String title,
			 String content,
			 String channelId,
			 INECallback callback) {
		// The notification settings are stored before validation, so a later bindService(ctx) uses
		// them even if this connect fails.
		Logger.error(tag, "smallIcon = " + smallIcon + "   activityName = "
				+ activity +"   channelId"+channelId);
		ineState = 1;
		this.ICON = smallIcon;
		this.activity = activity;
		this.notifyMsg = title;
		this.content = content;
		this.channelId = channelId;
		
		// With a null callback the method returns silently and ineState stays 1.
		if (callback == null) {
			Logger.error(tag, "callback == null");
			return;
		}
		Logger.error(tag, "VERSION=1.2.7");
		if (ctx == null) {
			callback.vpnStartError(Const.StartVpnErrorCode.INE_PARAMET_ERROR, "启动vpn的参数为空");
			return;
		}
		// Auth key, token, DNS and IP must all be non-empty and at least one line must be given;
		// otherwise INE_PARAMET_ERROR is reported.
		if (startParams == null ||  startParams.getAuthKey() == null || startParams.getToken() == null
				|| startParams.getDns() == null || startParams.getIp() == null
				|| startParams.getAuthKey().isEmpty()
				|| startParams.getToken().isEmpty()
				|| startParams.getDns().isEmpty()
				|| startParams.getIp().isEmpty() || startParams.getLines() == null || startParams.getLines().size() <= 0) {
			callback.vpnStartError(Const.StartVpnErrorCode.INE_PARAMET_ERROR, "启动vpn的参数为空");
			return;
		}
		
		this.ineCallback = callback;
		this.mContext = ctx.getApplicationContext();
		this.startParams = startParams;

		String userid = startParams.getToken();
		String dns = startParams.getDns();
		int port = startParams.getPort();
		String dnsType = startParams.getDnsType();

        String userName = "";
		String ip = startParams.getIp();
		// A null result from name resolution is reported as INE_DOMAIN_RESOVLE_FAIL.
		ip = AppUtils.resolveDomain(ip);
		if (null == ip) {
			startINE(Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL, callback);
			return;
		}
		String encryptKey = "";
		String type = "";
        // With option 1 the auth key is decrypted into JSON and read as Params, which supply the
        // key, the cipher type and the order and user ids; option 2 uses the auth key directly as
        // the key with a fixed aes-256-cfb cipher; any other value leaves the key, the type and
        // the user id empty.
        if (options == 1) {
			final String json = AppUtils.decryptString(startParams.getAuthKey(), false);
			if (json == null || json.length() <= 0) {
				startINE(Const.StartVpnErrorCode.INE_AUTHKEY_ERROR, callback);
				return;
			}
			Logger.error(tag, "authKey length = " + startParams.getAuthKey().length());
			Params params = GsonUtils.fromJson(json, Params.class);
			if (params == null) {
				startINE(Const.StartVpnErrorCode.INE_AUTHKEY_ERROR, callback);
				return;
			}
			encryptKey = params.getEncryptKey();
			type = params.getEncryptType();

            userid = "|" + userid + "|com.evtatix.enterprise|"
                    + params.getOrderId() + "|"
					+ params.getUserId() + "|"
					+ "0|2.5.2.1";
			userName = "wifiin-ss|" + dns + "|" +"0|" +dnsType;
		} else if (options == 2) {
			encryptKey = startParams.getAuthKey();
			userid = "|" + userid + "|com.evtatix.enterprise|"
					+ startParams.getCpOrderNo();
            type = "aes-256-cfb";
            userName = "chinanet|" + dns+ "|" + "0|" +dnsType ;
		} else {
			userid = "";
		}

		ruleKey = encryptKey;
		ruleType = type;
		// userRuleFile is whatever setAppFilterRule or setRuleFile stored last, and may still be
		// null if neither was called.
		String rule = IniUtil.createProxyGroupRuleFile(userRuleFile, startParams.getLines(), encryptKey, type).toString();

        if(isAppRule) {
			Logger.error(tag, "设置app规则文件" + rule);
			INE.getSystem().sendPackageRule(rule, confPath, mContext);
		}else{
			// In plain-rule mode the package rule is cleared first, so only one of the two rule
			// kinds is active.
			INE.getSystem().sendPackageRule("", confPath, mContext);
			Logger.error(tag, "设置普通规则文件"+rule);
			INE.getSystem().sendrule(rule, confPath);
		}


        // Built after resolution so it carries the resolved IP; serviceStart reads this field, and
        // it stays null if any check above failed.
        config = new VpnConfig(startParams.isSmart(),
				startParams.getSmartTime(), false, false, false,
				startParams.isDnsOverTcp(), startParams.isUdpOverTcp(), sessionName, ip,
				encryptKey, type, port, 4090, 0, userName,
				userid, dns, "0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8");

        startINE(1, callback);
	}

	public void disconnect(Context ctx) {
		Logger.error(tag, "下线被用户调用");
		reStopINE();
	}

	public Map<String,String> getCurrentRule() {

		return ruleMap;
	}

	/**
	 * Asks the service when it is bound; otherwise, or on RemoteException, returns the cached
	 * value.
	 */
	public int getINEState() {

		Logger.error(tag, "getINEState() 被调用" + ineState);
		if (bgService != null) {

			try {
				ineState = bgService.getState();
				Logger.error(tag, "---------2------------"+ineState);
			} catch (RemoteException e) {
				Logger.error(tag, "getINEState() exception " + e.toString());
			}

		}
		Logger.error(tag, "getINEState() 被调用" + ineState);
		return ineState;

	}

	public String getRuntimeLog() {

		// The log is cleared right after it is read, so each part of it is returned only once.
		String log = INE.getSystem().getRuntimeLog(confPath);
		Logger.error("----->", log);
		INE.getSystem().clearRuntimeLog(confPath);
		return log;
	}

	/**
	 * Binds with an empty icon and null notification texts; does nothing if the service is already
	 * bound.
	 */
	public void initINEServer() {

		try {
			if (bgService == null) {
				Logger.error(tag, "====bgService == null========");
				bindService(mContext, 0, null, null, null, null);
			} else {
				Logger.error(tag, "====bgService != null========");
			}
		} catch (SecurityException e) {
			Logger.error(tag, "attachService() exception!--->" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Stores the notification settings for later starts even when the service is already bound and
	 * no bind happens.
	 */
	public void initINEServer(int smallIcon, String activity, String title, String content, String channelId) {

		try {
			this.ICON = smallIcon;
			this.activity = activity;
			this.notifyMsg = title;
			this.content = content;
			this.channelId = channelId;
			if (bgService == null) {
				Logger.error(tag, "====bgService == null====2====");
				bindService(mContext, smallIcon, activity, title, content, channelId);
			} else {
				Logger.error(tag, "====bgService != null====2====");
			}
		} catch (SecurityException e) {
			Logger.error(tag, "attachService() exception!--2->" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 6 and 7 report a refused permission and a missing system dialog. Any other value tries to
	 * start: a null config gives INE_INVALID_PROXY, an unbound service gives INE_SERVER_INIT_FAIL,
	 * and an exception is reported with code -1.
	 */
	protected void serviceStart(int userSelect) {

		int errorCode = 0;
		String message = "";
		switch(userSelect)
		{
		case 6:
			Logger.error(tag, "userSelect=用户拒绝开启vpn");
			errorCode = Const.StartVpnErrorCode.INE_USER_REFUSED;
			message = "用户拒绝开启vpn";
			break;
		case 7:
			Logger.error(tag, "userSelect=System ConfirmDialog Not Found Exception");
			errorCode = Const.StartVpnErrorCode.ACTIVITY_NOT_FOUND_EXCEPTION;
			message = "System ConfirmDialog Not Found Exception";
			break;
			default:
				try {
					if (config == null) {
						Logger.error(tag, "serviceStart() config 为空了");
						
						errorCode = Const.StartVpnErrorCode.INE_INVALID_PROXY;
						message = "无效的代理";
					} else if (bgService == null) {
						Logger.error(tag, "serviceStart() bgService 为空了");
						errorCode = Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL;
						message = "INE服务初始化失败";
					} else {
						Logger.error(tag,
								"serviceStart() bgService != null");
						// The callback is registered again before each start so that start events
						// reach this controller.
						bgService.registerCallback(callback);
						bgService.start2(config,ICON,activity,notifyMsg,content,channelId);
						return;
					}
					onStartFail(errorCode, message);

				} catch (Exception e) {
					Logger.error(tag, "serviceStart() exception -->"
							+ e.toString());
					e.printStackTrace();
					onStartFail(-1, e.toString());
				}
				return;
		}
		
		onStartFail(errorCode, message);
	}
	private ConnectParam startParams;

	/**
	 * 这个设置用户规则可以重复调用并且可以持续生效
	 */
	public boolean setAppFilterRule(String file) {

		try {
			// An empty file clears the package rule and returns true, leaving isAppRule and
			// userRuleFile unchanged.
			if (TextUtils.isEmpty(file)) {
				Logger.error(tag, "清空App规则文件");
				INE.getSystem().sendPackageRule("",confPath,mContext);
				return true;
			}

			Logger.error(tag, "用户传递进来的APP规则 = " + file);
			isAppRule  = true;
			userRuleFile = file;
			// The new rule is merged and sent at once only while the state is 2 and lines are
			// known; otherwise it returns false, but the stored file is still used by the next
			// connect.
			if(getINEState() == 2){
				if (startParams != null && startParams.getLines() !=null && startParams.getLines().size()>0) {
					String ruleFile =IniUtil.createProxyGroupRuleFile(userRuleFile, startParams.getLines(), ruleKey, ruleType).toString();
					Logger.error(tag, "合并后的规则文件2"+ruleFile);
					INE.getSystem().sendPackageRule(ruleFile,confPath,mContext);
					return true;
				}
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag, "ineSDK failed to rewrite app file");

		}
		return false;

	}

	public void setCallback(INECallback callBack) {

		this.ineCallback = callBack;
	}

	/**
	 * 这个设置用户规则可以重复调用并且可以持续生效
	 */
	public boolean setINERule(Map<String, String> ruleMap) {

		Logger.error(tag, "setINERule()被调用");
		ModuleFields fields = null;
		// Module settings are read from preferences as JSON; when none are stored, a default
		// ModuleFields is used.
		String jsonStr = PrefsHelper.getString(mContext, "module_config");
		if (jsonStr != null && jsonStr.length() > 0) {
			fields = GsonUtils.fromJson(jsonStr, ModuleFields.class);
		}
		String rule = IniUtil.ruleMapToFile(ruleMap,
				fields == null ? new ModuleFields() : fields);
		// ruleMap is replaced and the rule is sent only when the built rule text is non-empty.
		if (rule != null && rule.length() > 0) {
			this.ruleMap = ruleMap;
			Logger.error(tag, rule);
			INE.getSystem().sendrule(rule, confPath);
			return true;
		}
		return false;
	}

	/**
	 * 这个设置用户规则可以重复调用并且可以持续生效
	 */
	public boolean setRuleFile(String file) {

		try {
			// An empty file returns false and leaves the current mode and file unchanged.
			if (TextUtils.isEmpty(file)) {
				return false;
			}
			Logger.error(tag, "用户传递进来的非app规则 = " + file);
			isAppRule  = false;
			userRuleFile = file;
			if(getINEState() == 2){
				if (startParams != null && startParams.getLines() !=null && startParams.getLines().size()>0) {
					String ruleFile =IniUtil.createProxyGroupRuleFile(userRuleFile, startParams.getLines(), ruleKey, ruleType).toString();
					Logger.error(tag, "合并后的规则文件3"+ruleFile);
					// The package rule is cleared before the plain rule is sent, matching the
					// plain-rule path in connect.
					INE.getSystem().sendPackageRule("",confPath,mContext);
					INE.getSystem().sendrule(ruleFile, confPath);
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag, "ineSDK failed to rewrite app file");
		}
		return false;
	}

	/**
	 * Sets the debug flag for this process and stores it in preferences under "isLog".
	 */
	public void switchLog(boolean isOpen){
		Logger.debugEnabled = isOpen;
		PrefsHelper.putBoolean(mContext, "isLog",isOpen);
	}
	private class VpnServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if(service == null)
				Logger.error(tag, "==================service == null=========================");
			// The binder is wrapped before the caller is told the bind succeeded, so calls made
			// from bindServiceBack can use bgService.
			bgService = IneService.Stub.asInterface(service);
			if(ineCallback != null)
			{
				Logger.error(tag, " 向外通知绑定成功");
				ineCallback.bindServiceBack(true);
			}else{
				Logger.error(tag, " ineCallback == null");
			}
			Logger.error(tag, "==================onServiceConnected=========================");
			if (callback != null) {
				try {
					bgService.registerCallback(callback);
				} catch (Exception e) {
					Logger.error(tag,
							"INEServiceConnection.onServiceConnected() exception!"+e.toString());
				}
			}
			try {
				if(bgService != null){
					ineState = bgService.getState();
					Logger.error(tag, "==================ineState="+ineState);
					// onServiceConnected runs only when the service is not already in state 2.
					if( ineState != 2)
						INEControler.this.onServiceConnected();
				}
			} catch (RemoteException e) {
				Logger.error(tag, "==RemoteException = "+e.toString());
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.error(tag, "===================== -1 ====================");
			// The adapter is unregistered before the abnormal-disconnect notice is sent; failures
			// there are only logged.
			if (callback != null) {
				try {
					if(bgService != null)
						bgService.unregisterCallback(callback);
				} catch (Exception e) {
					Logger.error(tag,
							"INEServiceConnection.onServiceDisconnected() exception!");
				}
			}
			INEControler.this.onServiceDisconnected();
		}

	}

}
