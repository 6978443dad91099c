/*
 * Abstract VPN service that passes status, traffic and error reports to remote clients registered
 * through its IneService binder. Clients register callbacks through ServiceStub. start2 schedules
 * the status timer and then calls startVpn, which resets the speed calculator and starts a traffic
 * monitor thread on workDir. onMessage, broadcastTraffic and broadcastError each walk the shared
 * RemoteCallbackList while holding the service lock. The state field is shared with the timer
 * task, the logcat reader and the stop watchdog. stopService cancels the timer, starts the
 * watchdog and stops the monitor thread.
 */
package com.evtatix.inesdk;

import android.annotation.SuppressLint;
import android.net.VpnService;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evtatix.inesdk.support.Logger;
import com.evtatix.inesdk.support.SpeedCalculator;
import com.evtatix.inesdk.support.TrafficMonitorThread;

import java.util.Timer;

@SuppressLint("NewApi")
public abstract class BaseVpnService extends VpnService implements StatusListener{
	
	/**
	 * Passed to TrafficMonitorThread by startVpn. Nothing in this class assigns it, so it must be
	 * set before startVpn runs.
	 */
	protected String workDir;
	
	String logTag = "BaseService";
    
    // 4: stopped, 3: stopping
    public volatile int state = 4;
    
    protected VpnConfig session;
    /**
     * Assigned by ServiceStub.scheduleStatusTimer. stopService cancels it and sets it back to
     * null.
     */
    Timer timer;
    private TrafficMonitorThread worker;
    SpeedCalculator speedCalculator;
    
    public void startLogcatReader() {
        new LogcatReader(this).start();
    }

    /**
     * A RemoteCallbackList allows only one broadcast at a time, which is why every method that
     * broadcasts on it is synchronized.
     */
    final RemoteCallbackList<IneServiceCallback> callbacks;
    
    public final IneService.Stub binder;

	public BaseVpnService() {
        this.timer = null;
        this.worker = null;
        this.session = null;
        this.callbacks = new RemoteCallbackList<>();
        // The stub holds this service, so binder calls from clients reach the timer, the callbacks
        // and startVpn here.
        this.binder = new ServiceStub(this);
    }
	

    /**
     * Maps native status codes to ProxyServerErrorCode values and Chinese messages. A code with no
     * case passes through with its own message. For example, 2 goes out as INE_PROXY_CONNECTED
     * with the success text, while 3 goes out as 3 with the original message.
     */
    @Override
    public synchronized void onMessage(int code, String message) {
    	Logger.error("haha", "Notification callback received " + code + ", " + message+"   state = "+this.state);
    	if(this.state == 4 || this.state == 3)
    	{
    		Logger.error("haha", "VPN已断开，C进程消息回调结束");
    		return;
    	}
    	
    	try {
    			int backCode = code;
    			String msg = message;
    			
    			switch (code) {
    			
    			case 1:
    				
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_CONNECTION_FAILED;
    				msg = "远端服务器连接失败";
    				break;
    			case 2:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_CONNECTED;
    				msg = "远端服务器连接成功";
    				break;
    			case 5:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_DISCONNECTED;
    				msg = "连接异常";
    				break;
    			case 101:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_TOKEN_NOT_EXISTS;
    	    		msg = "Token不存在";
    				break;
    			case 102:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_TOKEN_ERROR;
    	    		msg = "Token错误";
    				break;
    			case 103:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_TRAFFIC_EXCEED;
    	    		msg = "流量耗尽";
    				break;
    			case 104:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_TOKEN_EXPIRED;
    	    		msg = "token过期";
    				break;
    			case 7:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_CONNECTION_NODE_INACTIVE;
    	    		msg = "网络异常";
    				break;
    			case 105:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_NODE_ERROR;
    	    		msg = "节点错误";
    				break;
    			case 120:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_PARAM_MISSING;
    	    		msg = "auth串的内容错误";
    				break;
    			case 130:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_AUTH_FAILED;
    	    		msg = "认证错误";
    				break;
    			case 109:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_TIMESTAMP_ERROR;
    	    		msg = "时间戳错误";
    				break;
    			case 110:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_APP_ID_ERROR;
    	    		msg = "110";
    				break;
    			case 201:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_DB_ERROR;
    	    		msg = "201";
    				break;
    			case 301:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_PROXY_ERROR;
    	    		msg = "301";
    				break;
    			case 401:
    				backCode = Const.ProxyServerErrorCode.INE_PROXY_ROAMING;
    	    		msg = "401";
    				break;
    			}
    		
    		// beginBroadcast must be paired with finishBroadcast, hence the finally. The catch
    		// sits outside the loop, so a RemoteException from one callback ends delivery of this
    		// message to the callbacks after it.
    		final int N = callbacks.beginBroadcast();
    		Logger.error(logTag, "N = "+N);
			try {
			for (int i = 0; i < N; i++){
				IneServiceCallback cb = callbacks.getBroadcastItem(i);
				if(cb != null)
				{
					cb.onProxyStatus(backCode, msg);
				}
				Logger.error(logTag, "backCode = "+backCode+" msg = "+msg);
			}
			} finally {
			callbacks.finishBroadcast();
			}
		} catch (RemoteException e) {
    		Logger.error(logTag, "RemoteException = "+e.toString());
			e.printStackTrace();
		}
    }
    
    /**
     * The session is kept for subclasses. The calculator is reset before the monitor thread
     * starts. The logcat reader runs only when debug logging is on.
     */
    public void startVpn(VpnConfig config, int logoId, String receiverName, String receiverTitle, String receiverContent, String channelID) {
        this.session = config;
        speedCalculator = new SpeedCalculator();
        speedCalculator.reset();
        this.worker = new TrafficMonitorThread(workDir);
        this.worker.start();

        if(Logger.debugEnabled)
        	startLogcatReader();
    }


    /**
     * Sends one traffic report to every client. If beginBroadcast throws IllegalStateException,
     * the count comes from getRegisteredCallbackCount instead. In that case began stays false, so
     * finishBroadcast is called only after this method's own beginBroadcast has succeeded. Any
     * exception in the loop is logged and ends the report.
     */
    public synchronized void broadcastTraffic(String sendSpeedText, String recvSpeedText, String sendActiveText, String recvActiveText, long sendTotal, long recvTotal, long sendSecondary, long recvSecondary) {
    	try {
    		int N;
    		boolean began = true;
    		try {
        		 N = callbacks.beginBroadcast();
					} catch (IllegalStateException e2) {
						Logger.error(logTag, "=====3======"+e2.toString());
						began = false;
						N = callbacks.getRegisteredCallbackCount();
					}
    		try {
    		for (int i = 0; i < N; i++){
    			IneServiceCallback cb = callbacks.getBroadcastItem(i);
			  if(cb != null)
	 			 cb.onTraffic(sendSpeedText, recvSpeedText, sendActiveText, recvActiveText, sendTotal, recvTotal, sendSecondary, recvSecondary);
			  }
    		} finally {
			  if (began) callbacks.finishBroadcast();
    		}
        } 
		catch (Exception e3) {
			Logger.error(logTag, "=====4======"+e3.toString());
			e3.printStackTrace();
		}
    }

    /**
     * The broadcast flag is only logged. The timer is cancelled first so no more traffic reports
     * go out. This method never changes state itself; the watchdog it starts waits for another
     * path to set 4, or forces 4 after a timeout.
     */
    public void stopService(boolean broadcast) {
    	Logger.error(logTag, "========siNotify============"+broadcast);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        
        startStopWatchdog();
        if (speedCalculator != null)
            speedCalculator.reset();
        
        if(this.worker != null)
        {
        	this.worker.stopMonitor();
        	this.worker = null;
        }
    }
    
    /**
     * ServiceStub.unregisterCallback calls this.
     */
    public abstract void startTunnel();

	/**
	 * Uses the same began guard as broadcastTraffic. Here the RemoteException is caught for each
	 * callback, so one failing client does not keep the later ones from receiving onState.
	 */
	protected synchronized void broadcastError(int code, String message) {
		try {
	    	int N;
	    	boolean began = true;
			try {
	    		N = callbacks.beginBroadcast();
			} catch (IllegalStateException e2) {
				began = false;
				N = callbacks.getRegisteredCallbackCount();
				Logger.error(logTag, "=====44======"+e2.toString());
			}
	    		try {
	    		for (int i = 0; i < N; i++){
	        		try {
	        			IneServiceCallback cb = callbacks.getBroadcastItem(i);
	        			if(cb != null)
	        				cb.onState(code, message);
	        		} catch (RemoteException e) {
	        			e.printStackTrace();
	        			Logger.error(logTag, "=====44=4==4===" + e.toString());
	                }
	    		}
	    		} finally {
	    		if (began) callbacks.finishBroadcast();
	    		}
	    	} catch (Exception e2) {
	    		e2.printStackTrace();
	    		Logger.error(logTag, "=====44=4=====" + e2.toString());
	        }
		}
	
	public void startStopWatchdog() {
        new Thread(new VpnStopWatchdog(this)).start();
    }
}
